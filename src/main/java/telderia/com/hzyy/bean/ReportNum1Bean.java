/*
 * Carries the user's own rating of a report as a single int across a Parcel; writeToParcel writes
 * state, and the Parcel constructor, through CREATOR, reads it back.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's own rating of a report: state 1 = liked, other = unsatisfied.
 */
public class ReportNum1Bean implements Parcelable {
    /**
     * 1 means liked; any other value, including the 0 left by the empty constructor, means
     * unsatisfied.
     */
    private int state;

    public ReportNum1Bean() {
    }

    public ReportNum1Bean(Parcel in) {
        state = in.readInt();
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
        dest.writeInt(state);
    }

    public static final Parcelable.Creator<ReportNum1Bean> CREATOR = new Creator<ReportNum1Bean>() {
        @Override
        public ReportNum1Bean createFromParcel(Parcel source) {
            return new ReportNum1Bean(source);
        }

        @Override
        public ReportNum1Bean[] newArray(int size) {
            return new ReportNum1Bean[size];
        }
    };

    public int getState() {
        return state;
    }
}
