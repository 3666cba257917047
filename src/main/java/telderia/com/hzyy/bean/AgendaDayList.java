package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Agenda count of one day of the month (calendar); time is "y-M-d", not zero-padded.
 */
public class AgendaDayList implements Parcelable {
    private String time;//日期
    private int count;//当天日程数

    public AgendaDayList() {
    }

    public AgendaDayList(Parcel in) {
        time = in.readString();
        count = in.readInt();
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
        dest.writeString(time);
        dest.writeInt(count);
    }

    public static final Parcelable.Creator<AgendaDayList> CREATOR = new Creator<AgendaDayList>() {
        @Override
        public AgendaDayList createFromParcel(Parcel source) {
            return new AgendaDayList(source);
        }

        @Override
        public AgendaDayList[] newArray(int size) {
            return new AgendaDayList[size];
        }
    };

    public String getTime() {
        return time;
    }

    public int getCount() {
        return count;
    }
}
