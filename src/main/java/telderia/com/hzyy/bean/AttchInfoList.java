/*
 * Carries one report attachment, a title and a file URL, through Intents and Bundles as a
 * Parcelable. Both strings are written and read in the same order, title first, so changing the
 * order on one side only would swap them.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One attachment of a report (enclosure).
 */
public class AttchInfoList implements Parcelable {
    private String title;//附件名称
    private String fileUrl;//附件地址

    public AttchInfoList() {
    }

    /**
     * A string written as null is read back as null.
     */
    public AttchInfoList(Parcel in) {
        title = in.readString();
        fileUrl = in.readString();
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
        dest.writeString(title);
        dest.writeString(fileUrl);
    }

    /**
     * Must stay public, static and named CREATOR, because the framework finds it by that name when
     * unparcelling.
     */
    public static final Parcelable.Creator<AttchInfoList> CREATOR = new Creator<AttchInfoList>() {
        @Override
        public AttchInfoList createFromParcel(Parcel source) {
            return new AttchInfoList(source);
        }

        @Override
        public AttchInfoList[] newArray(int size) {
            return new AttchInfoList[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
