/*
 * Holds one category entry made of two ints and a string, and passes it through a Parcel. Both
 * writeToParcel and the Parcel constructor use the order sortnum, id, classifyname.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebsiteUrlList implements Parcelable {
    private int sortnum;//排序号
    private int id;//ID号
    private String classifyname;//分类名称

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sortnum);
        dest.writeInt(id);
        dest.writeString(classifyname);
    }

    /**
     * Android finds this static field by name. createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<WebsiteUrlList> CREATOR=new Creator<WebsiteUrlList>() {
        @Override
        public WebsiteUrlList createFromParcel(Parcel source) {
            return new WebsiteUrlList(source);
        }

        @Override
        public WebsiteUrlList[] newArray(int size) {
            return new WebsiteUrlList[size];
        }
    };

    /**
     * sortnum and id start at 0, and classifyname starts at null.
     */
    public WebsiteUrlList() {
    }

    public WebsiteUrlList(Parcel in) {
        sortnum=in.readInt();
        id=in.readInt();
        classifyname=in.readString();
    }

    public int getSortnum() {
        return sortnum;
    }

    public void setSortnum(int sortnum) {
        this.sortnum = sortnum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClassifyname() {
        return classifyname;
    }

    public void setClassifyname(String classifyname) {
        this.classifyname = classifyname;
    }
}
