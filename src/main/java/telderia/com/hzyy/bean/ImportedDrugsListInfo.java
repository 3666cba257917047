/*
 * Holds fourteen string fields of one imported-drug listing record and makes it a Parcelable so it
 * can travel between Android components. Compared with the domestic record it adds English
 * producer and importer names, a country, a sub-packaging firm, a registration number and dates,
 * and it drops the producer and approval-number fields. writeToParcel and the Parcel constructor,
 * reached through CREATOR, walk the fields in one fixed order that both must share. Accessors
 * store and return values unchanged.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImportedDrugsListInfo implements Parcelable {
    private String YaoPinSort;//药品种类
    private String YaoPinName ;//--药品通用名称
    private String YaoPinTradeName ;//g----药品商品名称
    private String YaoPinMedicinemodel ;//------药品剂型

    private String YaoPinOutlook ;//---性状
    private String YaoPinShenChanFirmEnglish ;//生产单位英文
    private String CountryName ;//国家名称
    private String QiyeNameEnglish ;//----进口单位英文

    private String SubPackagingName ;//分包装企业
    private String YaoPinRegistrationNum ;//-注册证号
    private String YaoPinBaseCode ;//01145006---药品本位码
    private String CertificationDate ;//---注册日期

    private String EffectiveEndDate ;//------有效结束日期
    private String updatetime ;//时间

    /**
     * Android finds this field by name to rebuild instances. createFromParcel delegates to the
     * Parcel constructor, and newArray gives an empty typed array of the requested length.
     */
    public static final Creator<ImportedDrugsListInfo> CREATOR = new Creator<ImportedDrugsListInfo>() {
        @Override
        public ImportedDrugsListInfo createFromParcel(Parcel in) {
            return new ImportedDrugsListInfo(in);
        }

        @Override
        public ImportedDrugsListInfo[] newArray(int size) {
            return new ImportedDrugsListInfo[size];
        }
    };

    /**
     * Returns 0 because none of the fourteen fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Serialises all fourteen strings in declaration order, and null values survive the round trip
     * as null. The sequence here defines the layout the Parcel constructor expects. Inserting,
     * removing or reordering one write without the matching read shifts every following value. For
     * example, dropping CountryName would make QiyeNameEnglish receive the sub-packaging name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(YaoPinSort);
        dest.writeString(YaoPinName);
        dest.writeString(YaoPinTradeName);
        dest.writeString(YaoPinMedicinemodel);
        dest.writeString(YaoPinOutlook);
        dest.writeString(YaoPinShenChanFirmEnglish);
        dest.writeString(CountryName);
        dest.writeString(QiyeNameEnglish);
        dest.writeString(SubPackagingName);
        dest.writeString(YaoPinRegistrationNum);
        dest.writeString(YaoPinBaseCode);
        dest.writeString(CertificationDate);
        dest.writeString(EffectiveEndDate);
        dest.writeString(updatetime);
    }

    /**
     * Leaves all fourteen fields null, so the record can be filled through the setters.
     */
    public ImportedDrugsListInfo(){}

    /**
     * Reads the strings back in exactly the order writeToParcel wrote them, from YaoPinSort first
     * to updatetime fourteenth. A Parcel that came from a different writer layout would assign
     * values to the wrong fields without any error.
     */
    public ImportedDrugsListInfo(Parcel in){
        YaoPinSort = in.readString();
        YaoPinName = in.readString();
        YaoPinTradeName = in.readString();
        YaoPinMedicinemodel = in.readString();
        YaoPinOutlook = in.readString();
        YaoPinShenChanFirmEnglish = in.readString();
        CountryName = in.readString();
        QiyeNameEnglish = in.readString();
        SubPackagingName = in.readString();
        YaoPinRegistrationNum = in.readString();
        YaoPinBaseCode = in.readString();
        CertificationDate = in.readString();
        EffectiveEndDate = in.readString();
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

    public String getYaoPinShenChanFirmEnglish() {
        return YaoPinShenChanFirmEnglish;
    }

    public void setYaoPinShenChanFirmEnglish(String yaoPinShenChanFirmEnglish) {
        YaoPinShenChanFirmEnglish = yaoPinShenChanFirmEnglish;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getQiyeNameEnglish() {
        return QiyeNameEnglish;
    }

    public void setQiyeNameEnglish(String qiyeNameEnglish) {
        QiyeNameEnglish = qiyeNameEnglish;
    }

    public String getSubPackagingName() {
        return SubPackagingName;
    }

    public void setSubPackagingName(String subPackagingName) {
        SubPackagingName = subPackagingName;
    }

    public String getYaoPinRegistrationNum() {
        return YaoPinRegistrationNum;
    }

    public void setYaoPinRegistrationNum(String yaoPinRegistrationNum) {
        YaoPinRegistrationNum = yaoPinRegistrationNum;
    }

    public String getYaoPinBaseCode() {
        return YaoPinBaseCode;
    }

    public void setYaoPinBaseCode(String yaoPinBaseCode) {
        YaoPinBaseCode = yaoPinBaseCode;
    }

    public String getCertificationDate() {
        return CertificationDate;
    }

    public void setCertificationDate(String certificationDate) {
        CertificationDate = certificationDate;
    }

    public String getEffectiveEndDate() {
        return EffectiveEndDate;
    }

    public void setEffectiveEndDate(String effectiveEndDate) {
        EffectiveEndDate = effectiveEndDate;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
