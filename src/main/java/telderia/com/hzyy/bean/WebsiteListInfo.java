/*
 * Holds one website entry made of two ints and five strings and passes it through a Parcel.
 * writeToParcel writes sortnums and id first and then the five strings, and the Parcel constructor
 * reads them in that same order. CREATOR connects the read side to Android.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebsiteListInfo implements Parcelable {
    /**
     * sortnums and id are primitive ints, so an instance built with the empty constructor has 0
     * for both rather than null.
     */
    private int sortnums;//排序号
    private int id;//id
    private String classifyid;//类别id
    private String websitename;//网站名称
    private String websiteaddr;//网站地址
    private String biddingagencyurl;//招标代理网址
    private String contacts;//联系人

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sortnums);
        dest.writeInt(id);
        dest.writeString(classifyid);
        dest.writeString(websitename);
        dest.writeString(websiteaddr);
        dest.writeString(biddingagencyurl);
        dest.writeString(contacts);
    }

    /**
     * Android finds this static field by name. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<WebsiteListInfo> CREATOR=new Creator<WebsiteListInfo>() {
        @Override
        public WebsiteListInfo createFromParcel(Parcel source) {
            return new WebsiteListInfo(source);
        }

        @Override
        public WebsiteListInfo[] newArray(int size) {
            return new WebsiteListInfo[size];
        }
    };

    /**
     * The int fields start at 0 and the string fields start at null.
     */
    public WebsiteListInfo() {
    }

    /**
     * Reads two ints and then five strings, mirroring writeToParcel.
     */
    public WebsiteListInfo(Parcel in) {
        sortnums=in.readInt();
        id=in.readInt();
        classifyid=in.readString();
        websitename=in.readString();
        websiteaddr=in.readString();
        biddingagencyurl=in.readString();
        contacts=in.readString();
    }

    public int getSortnums() {
        return sortnums;
    }

    public void setSortnums(int sortnums) {
        this.sortnums = sortnums;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClassifyid() {
        return classifyid;
    }

    public void setClassifyid(String classifyid) {
        this.classifyid = classifyid;
    }

    public String getWebsitename() {
        return websitename;
    }

    public void setWebsitename(String websitename) {
        this.websitename = websitename;
    }

    public String getWebsiteaddr() {
        return websiteaddr;
    }

    public void setWebsiteaddr(String websiteaddr) {
        this.websiteaddr = websiteaddr;
    }

    public String getBiddingagencyurl() {
        return biddingagencyurl;
    }

    public void setBiddingagencyurl(String biddingagencyurl) {
        this.biddingagencyurl = biddingagencyurl;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }
}
