/*
 * Carries one search hit between components as a Parcelable: six strings, namely id, title, module
 * name, update time, info class and comment count. writeToParcel writes them in declaration order,
 * and the Parcel constructor, which CREATOR calls, reads them in that same order, so a field added
 * to one must go at the same place in the other. Every value stays a string, the comment count
 * included, and the getters only read.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One search hit (search); typenum is the module name.
 */
public class HomeSearchInfoList implements Parcelable {
    private String id;//信息ID
    private String title;//标题
    private String typenum;//模块名称
    private String lastupdatetime;//更新时间
    private String pkidInfo;//信息类
    private String commentnum;//评论数

    public HomeSearchInfoList() {
    }

    /**
     * Six readString calls in the writer's order; one field out of place shifts every later value
     * into the wrong field.
     */
    public HomeSearchInfoList(Parcel in) {
        id = in.readString();
        title = in.readString();
        typenum = in.readString();
        lastupdatetime = in.readString();
        pkidInfo = in.readString();
        commentnum = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(typenum);
        dest.writeString(lastupdatetime);
        dest.writeString(pkidInfo);
        dest.writeString(commentnum);
    }

    public static final Parcelable.Creator<HomeSearchInfoList> CREATOR = new Creator<HomeSearchInfoList>() {
        @Override
        public HomeSearchInfoList createFromParcel(Parcel source) {
            return new HomeSearchInfoList(source);
        }

        @Override
        public HomeSearchInfoList[] newArray(int size) {
            return new HomeSearchInfoList[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTypenum() {
        return typenum;
    }

    public String getLastupdatetime() {
        return lastupdatetime;
    }

    public String getPkidInfo() {
        return pkidInfo;
    }

    public String getCommentnum() {
        return commentnum;
    }
}
