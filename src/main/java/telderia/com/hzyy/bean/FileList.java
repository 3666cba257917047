/*
 * Holds the name and download address of one attachment and carries them across a Parcel:
 * writeToParcel writes filename and then downloadurl, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One attachment of a tender file (biddingdetail).
 */
public class FileList implements Parcelable {
    private String filename;//文件名
    private String downloadurl;//下载地址

    public FileList() {
    }

    /**
     * Reads the two strings in write order; swapping them would put the download address into
     * filename.
     */
    public FileList(Parcel in) {
        filename = in.readString();
        downloadurl = in.readString();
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
        dest.writeString(filename);
        dest.writeString(downloadurl);
    }

    public static final Parcelable.Creator<FileList> CREATOR = new Creator<FileList>() {
        @Override
        public FileList createFromParcel(Parcel source) {
            return new FileList(source);
        }

        @Override
        public FileList[] newArray(int size) {
            return new FileList[size];
        }
    };

    public String getFilename() {
        return filename;
    }

    public String getDownloadurl() {
        return downloadurl;
    }
}
