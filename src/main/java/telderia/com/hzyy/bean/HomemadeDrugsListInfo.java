/*
 * Holds ten string fields of one drug listing record (the fields' own comments name them as kind,
 * names, dosage form, approval data and so on) and lets Android carry it between components as a
 * Parcelable. writeToParcel emits the fields in a fixed order, and CREATOR rebuilds an instance
 * through the Parcel constructor, which reads them back in that same order. The two sequences are
 * the only contract between writer and reader, so they must stay aligned field for field. The
 * getters and setters store and return values as given, with no checks or conversion.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomemadeDrugsListInfo implements Parcelable {
    private String YaoPinSort;//药品种类
    private String YaoPinName ;//--药品通用名称
    private String YaoPinTradeName ;//g----药品商品名称
    private String YaoPinMedicinemodel ;//------药品剂型

    private String YaoPinOutlook ;//---性状
    private String YaoPinShengChanUnit ;//生产单位
    private String YaoPinPzwh ;//-批准文号
    private String YaoPinBaseCode ;//01145006---药品本位码
    private String YaoPinPzDate ;//---批准日期
    private String updatetime ;//时间

    /**
     * Android looks up this static field by name when unparcelling. createFromParcel hands the
     * Parcel to the constructor below, and newArray returns an array of the requested size whose
     * slots are all null.
     */
    public static final Creator<HomemadeDrugsListInfo> CREATOR = new Creator<HomemadeDrugsListInfo>() {
        @Override
        public HomemadeDrugsListInfo createFromParcel(Parcel in) {
            return new HomemadeDrugsListInfo(in);
        }

        @Override
        public HomemadeDrugsListInfo[] newArray(int size) {
            return new HomemadeDrugsListInfo[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor, so no special contents flag is needed.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the ten strings in declaration order, and this order is the wire format. writeString
     * accepts null, so unset fields come back as null. A field added here must be read at the same
     * position in the Parcel constructor, or every later field is read one slot off.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(YaoPinSort);
        dest.writeString(YaoPinName);
        dest.writeString(YaoPinTradeName);
        dest.writeString(YaoPinMedicinemodel);
        dest.writeString(YaoPinOutlook);
        dest.writeString(YaoPinShengChanUnit);
        dest.writeString(YaoPinPzwh);
        dest.writeString(YaoPinBaseCode);
        dest.writeString(YaoPinPzDate);
        dest.writeString(updatetime);
    }

    /**
     * Starts with every field null, for callers that fill the record through the setters.
     */
    public HomemadeDrugsListInfo(){}

    /**
     * Mirrors writeToParcel step for step: the first readString yields YaoPinSort and the tenth
     * yields updatetime.
     */
    public HomemadeDrugsListInfo(Parcel in){
        YaoPinSort = in.readString();
        YaoPinName = in.readString();
        YaoPinTradeName = in.readString();
        YaoPinMedicinemodel = in.readString();
        YaoPinOutlook = in.readString();
        YaoPinShengChanUnit = in.readString();
        YaoPinPzwh = in.readString();
        YaoPinBaseCode = in.readString();
        YaoPinPzDate = in.readString();
        updatetime = in.readString();
    }

    public String getYaoPinSort() {
        return YaoPinSort;
    }

    public void setYaoPinSort(String yaoPinSort) {
        YaoPinSort = yaoPinSort;
    }

    public String getYaoPinName() {
        return YaoPinName;
    }

    public void setYaoPinName(String yaoPinName) {
        YaoPinName = yaoPinName;
    }

    public String getYaoPinTradeName() {
        return YaoPinTradeName;
    }

    public void setYaoPinTradeName(String yaoPinTradeName) {
        YaoPinTradeName = yaoPinTradeName;
    }

    public String getYaoPinMedicinemodel() {
        return YaoPinMedicinemodel;
    }

    public void setYaoPinMedicinemodel(String yaoPinMedicinemodel) {
        YaoPinMedicinemodel = yaoPinMedicinemodel;
    }

    public String getYaoPinOutlook() {
        return YaoPinOutlook;
    }

    public void setYaoPinOutlook(String yaoPinOutlook) {
        YaoPinOutlook = yaoPinOutlook;
    }

    public String getYaoPinShengChanUnit() {
        return YaoPinShengChanUnit;
    }

    public void setYaoPinShengChanUnit(String yaoPinShengChanUnit) {
        YaoPinShengChanUnit = yaoPinShengChanUnit;
    }

    public String getYaoPinPzwh() {
        return YaoPinPzwh;
    }

    public void setYaoPinPzwh(String yaoPinPzwh) {
        YaoPinPzwh = yaoPinPzwh;
    }

    public String getYaoPinBaseCode() {
        return YaoPinBaseCode;
    }

    public void setYaoPinBaseCode(String yaoPinBaseCode) {
        YaoPinBaseCode = yaoPinBaseCode;
    }

    public String getYaoPinPzDate() {
        return YaoPinPzDate;
    }

    public void setYaoPinPzDate(String yaoPinPzDate) {
        YaoPinPzDate = yaoPinPzDate;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
