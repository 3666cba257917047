/*
 * Carries one start-up ad between components as a Parcelable. The Parcel constructor and
 * writeToParcel handle the nine string fields in the same fixed order, and CREATOR rebuilds
 * instances through that constructor. A field added to one side but not the other would shift
 * every later value. The no-argument constructor leaves all fields null, and there are no setters.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A start-up ad (pulseonlist): shown while today lies within startTime..endTime ("yyyy-MM-dd").
 */
public class AdImg implements Parcelable {
    private String pkId;//广告ID
    private String module;//模块名称
    private String resourceUrl;//跳转地址
    private String resoureType;//跳转类型, "html" 为浏览器打开
    private String title;//标题
    private String createTime;//添加时间
    private String startTime;//开始日期
    private String endTime;//结束日期
    private String imgUrl;//图片相对地址

    public AdImg() {
    }

    /**
     * Reads in the order writeToParcel writes. A field written as null comes back as null.
     */
    public AdImg(Parcel in) {
        pkId = in.readString();
        module = in.readString();
        resourceUrl = in.readString();
        resoureType = in.readString();
        title = in.readString();
        createTime = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        imgUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Same order as the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkId);
        dest.writeString(module);
        dest.writeString(resourceUrl);
        dest.writeString(resoureType);
        dest.writeString(title);
        dest.writeString(createTime);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(imgUrl);
    }

    /**
     * Android finds this public static field by its name when rebuilding an AdImg from a Parcel,
     * so its name and modifiers must stay.
     */
    public static final Parcelable.Creator<AdImg> CREATOR = new Creator<AdImg>() {
        @Override
        public AdImg createFromParcel(Parcel source) {
            return new AdImg(source);
        }

        @Override
        public AdImg[] newArray(int size) {
            return new AdImg[size];
        }
    };

    public String getPkId() {
        return pkId;
    }

    public String getModule() {
        return module;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public String getResoureType() {
        return resoureType;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
