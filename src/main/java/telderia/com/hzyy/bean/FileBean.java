/*
 * Carries a file to preview or download through Intents as a Parcelable: its display name, saved
 * name, type, URL, size and a mode flag. Fields are filled through the setters, then written to
 * and read from a Parcel in one fixed order, five strings followed by the int type. fileType and
 * fileSize travel through the parcel but have no getter here.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file to preview or download; several files are joined with "|" in fileName and fileUrl.
 */
public class FileBean implements Parcelable {
    private String fileName;//文件名
    private String fastName;//保存的文件名
    private String fileType;//文件类型
    private String fileUrl;//文件地址
    private String fileSize;//文件大小
    private int type;//1 = 单文件下载

    public FileBean() {
    }

    /**
     * Reads in writeToParcel's order. The int is read last, so inserting a field before it on one
     * side only would shift every later value.
     */
    public FileBean(Parcel in) {
        fileName = in.readString();
        fastName = in.readString();
        fileType = in.readString();
        fileUrl = in.readString();
        fileSize = in.readString();
        // A bean built with the no-argument constructor has type 0. The only value with a meaning
        // recorded here is 1, a single-file download.
        type = in.readInt();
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
        dest.writeString(fileName);
        dest.writeString(fastName);
        dest.writeString(fileType);
        dest.writeString(fileUrl);
        dest.writeString(fileSize);
        dest.writeInt(type);
    }

    public static final Parcelable.Creator<FileBean> CREATOR = new Creator<FileBean>() {
        @Override
        public FileBean createFromParcel(Parcel source) {
            return new FileBean(source);
        }

        @Override
        public FileBean[] newArray(int size) {
            return new FileBean[size];
        }
    };

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFastName() {
        return fastName;
    }

    public void setFastName(String fastName) {
        this.fastName = fastName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
