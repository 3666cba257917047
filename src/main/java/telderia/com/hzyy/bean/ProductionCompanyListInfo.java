/*
 * Carries one company record of nine string fields between Android components through a Parcel.
 * writeToParcel writes the fields in declaration order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. A Parcel stores strings with no field
 * names, so the two sequences must stay aligned. The dates are kept as plain strings and are never
 * parsed or checked here.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 安全生产列表信息
 */
public class ProductionCompanyListInfo implements Parcelable {
    private String ProvincesCity;//所在地区
    private String QiyeName;//企业名字
    private String FadingPop;//法定代表人
    private String FuzenPop;//负责人
    private String QiyeType;//企业类型
    private String ShengChanRange;//生产经营范围
    private String CertificationDate;//发证日期
    private String EffectiveEndDate;//有效截至日期
    private String updatetime;//更新日期

    /**
     * Returns 0 because writeToParcel writes only strings and no file descriptors or other special
     * objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ProvincesCity);
        dest.writeString(QiyeName);
        dest.writeString(FadingPop);
        dest.writeString(FuzenPop);
        dest.writeString(QiyeType);
        dest.writeString(ShengChanRange);
        dest.writeString(CertificationDate);
        dest.writeString(EffectiveEndDate);
        dest.writeString(updatetime);
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds instances.
     * createFromParcel hands the Parcel to the Parcel constructor, and newArray only allocates an
     * array whose slots are all null.
     */
    public static final Parcelable.Creator<ProductionCompanyListInfo> CREATOR=new Creator<ProductionCompanyListInfo>() {
        @Override
        public ProductionCompanyListInfo createFromParcel(Parcel source) {
            return new ProductionCompanyListInfo(source);
        }

        @Override
        public ProductionCompanyListInfo[] newArray(int size) {
            return new ProductionCompanyListInfo[size];
        }
    };

    /**
     * Leaves every field null so that callers can fill the object through the setters.
     */
    public ProductionCompanyListInfo() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them. A null that writeString
     * wrote comes back here as null.
     */
    public ProductionCompanyListInfo(Parcel in) {
        ProvincesCity=in.readString();
        QiyeName=in.readString();
        FadingPop=in.readString();
        FuzenPop=in.readString();
        QiyeType=in.readString();
        ShengChanRange=in.readString();
        CertificationDate=in.readString();
        EffectiveEndDate=in.readString();
        updatetime=in.readString();
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getProvincesCity() {
        return ProvincesCity;
    }

    public void setProvincesCity(String provincesCity) {
        ProvincesCity = provincesCity;
    }

    public String getQiyeName() {
        return QiyeName;
    }

    public void setQiyeName(String qiyeName) {
        QiyeName = qiyeName;
    }

    public String getFadingPop() {
        return FadingPop;
    }

    public void setFadingPop(String fadingPop) {
        FadingPop = fadingPop;
    }

    public String getFuzenPop() {
        return FuzenPop;
    }

    public void setFuzenPop(String fuzenPop) {
        FuzenPop = fuzenPop;
    }

    public String getQiyeType() {
        return QiyeType;
    }

    public void setQiyeType(String qiyeType) {
        QiyeType = qiyeType;
    }

    public String getShengChanRange() {
        return ShengChanRange;
    }

    public void setShengChanRange(String shengChanRange) {
        ShengChanRange = shengChanRange;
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
}
