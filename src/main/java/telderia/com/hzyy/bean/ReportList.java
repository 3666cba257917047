/*
 * Pairs one ReportBean with a list of AttchUrlBean entries and exposes both through getters and
 * setters. It declares Parcelable, and its CREATOR builds instances through the Parcel
 * constructor.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReportList implements Parcelable {
    private ReportBean model;
    private List<AttchUrlBean> urls;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<ReportList> CREATOR=new Creator<ReportList>() {
        @Override
        public ReportList createFromParcel(Parcel source) {
            return new ReportList(source);
        }

        @Override
        public ReportList[] newArray(int size) {
            return new ReportList[size];
        }
    };


    /**
     * Leaves model and urls null until the setters are called.
     */
    public ReportList() {
    }

    public ReportList(Parcel in) {

    }

    public ReportBean getModel() {
        return model;
    }

    public void setModel(ReportBean model) {
        this.model = model;
    }

    /**
     * Returns the stored list reference itself, so any change a caller makes to it also changes
     * this object's list.
     */
    public List<AttchUrlBean> getUrls() {
        return urls;
    }

    public void setUrls(List<AttchUrlBean> urls) {
        this.urls = urls;
    }
}
