/*
 * Holds three strings, id, monthName and qdNum, exposed through getters and setters. Instances can
 * also be read from a Parcel through CREATOR or getCreator. This class has no write side, so
 * whatever writes that Parcel must write the three strings in the order id, monthName, qdNum.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class YearCalendar {
    private String id;
    private String monthName;
    private String qdNum;

    public YearCalendar() {
    }

    /**
     * Reads id, monthName and qdNum in that order. A Parcel written in any other order fills the
     * wrong fields.
     */
    public YearCalendar(Parcel in) {
        id=in.readString();
        monthName=in.readString();
        qdNum=in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMonthName() {
        return monthName;
    }

    public void setMonthName(String monthName) {
        this.monthName = monthName;
    }

    public String getQdNum() {
        return qdNum;
    }

    public void setQdNum(String qdNum) {
        this.qdNum = qdNum;
    }

    /**
     * Returns the same static CREATOR instance on every call.
     */
    public static Parcelable.Creator<YearCalendar> getCreator() {
        return CREATOR;
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of
     * nulls.
     */
    public static final Parcelable.Creator<YearCalendar> CREATOR=new Parcelable.Creator<YearCalendar>() {

        @Override
        public YearCalendar createFromParcel(Parcel source) {
            return new YearCalendar(source);
        }

        @Override
        public YearCalendar[] newArray(int size) {
            return new YearCalendar[size];
        }
    };
}
