/*
 * Models one followed item as a Parcelable. It holds the fields named in the JSON shape sketched
 * in the class, plus the int flags isDel and isSelect. Values cross a Parcel as an int, four
 * strings and then three ints, written by writeToParcel and read back by the Parcel constructor in
 * that same order. Accessors store values as given, with no range checks on the int flags.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyAttentionDataList implements Parcelable {

    /*
    {

        "ID":"编号"
        "FocusType":"关注类型"
        "FocusCode":"关注编号"
        "FocusValue":"关注内容"
        "addTime":"添加时间"
        "IsFocus":"是否选中"
    }

     */
    private int isSelect = 0;
    /**
     * The plain int fields start at 0 under the no-arg constructor, and the string fields start as
     * null.
     */
    private int id;
    private String focusType;
    private String focusCode;
    private String focusValue;
    private String addTime;
    private int isFocus;
    private int isDel;

    /**
     * Android uses this field by name to rebuild instances from a Parcel or to create a typed
     * array of empty slots.
     */
    public static final Creator<MyAttentionDataList> CREATOR = new Creator<MyAttentionDataList>() {
        @Override
        public MyAttentionDataList createFromParcel(Parcel source) {
            return new MyAttentionDataList(source);
        }

        @Override
        public MyAttentionDataList[] newArray(int size) {
            return new MyAttentionDataList[size];
        }
    };

    /**
     * Builds an empty record: every int is 0, including isSelect through its initializer, and
     * every string is null.
     */
    public MyAttentionDataList(){

    }

    /**
     * Reads the values in the exact type sequence writeToParcel produced. isSelect comes last even
     * though it is declared first, and here it replaces the initializer's 0.
     */
    public MyAttentionDataList(Parcel source) {
        id = source.readInt();
        focusType = source.readString();
        focusCode = source.readString();
        focusValue = source.readString();
        addTime = source.readString();
        isFocus = source.readInt();
        isDel = source.readInt();
        isSelect = source.readInt();
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(focusType);
        dest.writeString(focusCode);
        dest.writeString(focusValue);
        dest.writeString(addTime);
        dest.writeInt(isFocus);
        dest.writeInt(isDel);
        dest.writeInt(isSelect);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFocusType() {
        return focusType;
    }

    public void setFocusType(String focusType) {
        this.focusType = focusType;
    }

    public String getFocusCode() {
        return focusCode;
    }

    public void setFocusCode(String focusCode) {
        this.focusCode = focusCode;
    }

    public String getFocusValue() {
        return focusValue;
    }

    public void setFocusValue(String focusValue) {
        this.focusValue = focusValue;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public int getIsSelect() {
        return isSelect;
    }

    /**
     * Stores any int as given, so values other than 0 and 1 are kept as they are.
     */
    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }
}
