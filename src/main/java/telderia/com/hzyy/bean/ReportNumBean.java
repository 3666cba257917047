/*
 * Carries two int counters and passes them through a Parcel. writeToParcel writes praise and then
 * unsatisfy, and the Parcel constructor reads them back in the same order.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评论计分
 */
public class ReportNumBean implements Parcelable {
    private int praise;//点赞
    private int unsatisfy;//点踩

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(praise);
        dest.writeInt(unsatisfy);
    }

    public static final Parcelable.Creator<ReportNumBean> CREATOR=new Creator<ReportNumBean>() {
        @Override
        public ReportNumBean createFromParcel(Parcel source) {
            return new ReportNumBean(source);
        }

        @Override
        public ReportNumBean[] newArray(int size) {
            return new ReportNumBean[size];
        }
    };


    /**
     * Both counters start at 0 when an instance is built this way.
     */
    public ReportNumBean() {
    }

    public ReportNumBean(Parcel in) {
        praise=in.readInt();
        unsatisfy=in.readInt();
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getUnsatisfy() {
        return unsatisfy;
    }

    public void setUnsatisfy(int unsatisfy) {
        this.unsatisfy = unsatisfy;
    }
}
