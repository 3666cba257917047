/*
 * Models one saved or collected entry as a Parcelable, made of nine string fields plus the int
 * POS. Its only constructor takes a Parcel, so callers create instances through CREATOR.
 * writeToParcel and that constructor share one order: the nine strings in declaration order, then
 * POS. Accessors read and write the fields directly.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyCollectList implements Parcelable {

    private String ID;
    private String AddTime;
    private String KeepID;
    private String KeepTitle;
    private String Type;
    private String UserID;
    private String State;
    private String UpdateTime;
    private String typeName;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getKeepID() {
        return KeepID;
    }

    public void setKeepID(String keepID) {
        KeepID = keepID;
    }

    public String getKeepTitle() {
        return KeepTitle;
    }

    public void setKeepTitle(String keepTitle) {
        KeepTitle = keepTitle;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * POS is declared below the accessors and starts at 0 until it is set or read from a Parcel.
     */
    public int getPOS() {
        return POS;
    }

    public void setPOS(int POS) {
        this.POS = POS;
    }

    private int POS;

    /**
     * Android finds this field by name. createFromParcel calls the Parcel constructor, and
     * newArray returns a typed array with null slots.
     */
    public static final Creator<MyCollectList> CREATOR = new Creator<MyCollectList>() {
        @Override
        public MyCollectList createFromParcel(Parcel source) {
            return new MyCollectList(source);
        }

        @Override
        public MyCollectList[] newArray(int size) {
            return new MyCollectList[size];
        }
    };

    /**
     * Returns 0 because no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(AddTime);
        dest.writeString(KeepID);
        dest.writeString(KeepTitle);
        dest.writeString(Type);
        dest.writeString(UserID);
        dest.writeString(State);
        dest.writeString(UpdateTime);
        dest.writeString(typeName);
        dest.writeInt(POS);
    }

    /**
     * Mirrors writeToParcel: ID is read first, typeName ninth and POS last with readInt. Because
     * this is the only constructor, a Parcel is needed even to create a blank entry.
     */
    public MyCollectList(Parcel source) {
        ID = source.readString();
        AddTime = source.readString();
        KeepID = source.readString();
        KeepTitle = source.readString();
        Type = source.readString();
        UserID = source.readString();
        State = source.readString();
        UpdateTime = source.readString();
        typeName = source.readString();
        POS = source.readInt();
    }
}
