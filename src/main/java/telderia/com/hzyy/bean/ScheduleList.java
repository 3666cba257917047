/*
 * Carries one agenda item between components as a Parcelable: nine strings (ids, content, type,
 * area and the times) followed by the reminder int. writeToParcel and the Parcel constructor,
 * which CREATOR calls, walk the fields in the same order, strings first and remindPay last, so the
 * two must change together. Times are kept as the strings they arrive as, and nothing here parses
 * or compares them.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One agenda item (日程); remindPay 0 means no reminder is set.
 */
public class ScheduleList implements Parcelable {
    private String ID;//日程ID
    private String content;//内容
    private String contentID;//信息ID
    private String contentType;//信息类型
    private String lastUpdateTime;//更新时间
    private String addTime;//添加时间
    private String areaName;//地区
    private String startTime;//开始时间
    private String endTime;//结束时间
    /**
     * 0 means no reminder, so an item built with the empty constructor has no reminder set.
     */
    private int remindPay;//是否提醒

    public ScheduleList() {
    }

    public ScheduleList(Parcel in) {
        ID = in.readString();
        content = in.readString();
        contentID = in.readString();
        contentType = in.readString();
        lastUpdateTime = in.readString();
        addTime = in.readString();
        areaName = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        // Read with readInt after the nine strings; reading it at another position or as a string
        // would misalign the Parcel.
        remindPay = in.readInt();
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
        dest.writeString(ID);
        dest.writeString(content);
        dest.writeString(contentID);
        dest.writeString(contentType);
        dest.writeString(lastUpdateTime);
        dest.writeString(addTime);
        dest.writeString(areaName);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(remindPay);
    }

    public static final Parcelable.Creator<ScheduleList> CREATOR = new Creator<ScheduleList>() {
        @Override
        public ScheduleList createFromParcel(Parcel source) {
            return new ScheduleList(source);
        }

        @Override
        public ScheduleList[] newArray(int size) {
            return new ScheduleList[size];
        }
    };

    public String getID() {
        return ID;
    }

    public String getContent() {
        return content;
    }

    public String getContentID() {
        return contentID;
    }

    public String getContentType() {
        return contentType;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getRemindPay() {
        return remindPay;
    }
}
