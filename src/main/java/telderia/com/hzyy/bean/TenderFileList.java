/*
 * Holds one downloadable-file entry of five strings and moves it through a Parcel. writeToParcel
 * and the Parcel constructor both use the order projectid, titlec, status, announcetypenew,
 * createdate, and CREATOR links the read side to Android.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 标讯列表下载资料
 */
public class TenderFileList implements Parcelable {
    /**
     * The id is kept as a String rather than a number, so it passes through unchanged whatever
     * form it has.
     */
    private String projectid;//工程id
    private String titlec;//标讯标题
    private String status;//状态
    private String announcetypenew;//class
    private String createdate;//时间

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(projectid);
        dest.writeString(titlec);
        dest.writeString(status);
        dest.writeString(announcetypenew);
        dest.writeString(createdate);
    }

    /**
     * Android finds this static field by name. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<TenderFileList> CREATOR=new Creator<TenderFileList>() {
        @Override
        public TenderFileList createFromParcel(Parcel source) {
            return new TenderFileList(source);
        }

        @Override
        public TenderFileList[] newArray(int size) {
            return new TenderFileList[size];
        }
    };

    /**
     * Leaves all five fields null for setter-based filling.
     */
    public TenderFileList() {
    }

    /**
     * Reads the five strings in the same order that writeToParcel wrote them.
     */
    public TenderFileList(Parcel in) {
        projectid=in.readString();
        titlec=in.readString();
        status=in.readString();
        announcetypenew=in.readString();
        createdate=in.readString();
    }

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getTitlec() {
        return titlec;
    }

    public void setTitlec(String titlec) {
        this.titlec = titlec;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAnnouncetypenew() {
        return announcetypenew;
    }

    public void setAnnouncetypenew(String announcetypenew) {
        this.announcetypenew = announcetypenew;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }
}
