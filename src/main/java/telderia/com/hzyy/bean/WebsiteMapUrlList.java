/*
 * Holds one website entry as five strings, including a coordinate, and passes it through a Parcel.
 * writeToParcel writes the fields in declaration order, and the Parcel constructor, reached
 * through CREATOR, reads them back in the same order.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WebsiteMapUrlList implements Parcelable {
    private String websitename;//网站名称
    private String websiteaddr;//网站地址
    private String biddingagencyurl;//招标代理网址
    private String contacts;//联系人
    /**
     * The coordinate is kept as one String. Any splitting or number parsing is left to the caller.
     */
    private String coordinate;//坐标

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(websitename);
        dest.writeString(websiteaddr);
        dest.writeString(biddingagencyurl);
        dest.writeString(contacts);
        dest.writeString(coordinate);
    }

    /**
     * Android finds this static field by name. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<WebsiteMapUrlList> CREATOR=new Creator<WebsiteMapUrlList>() {
        @Override
        public WebsiteMapUrlList createFromParcel(Parcel source) {
            return new WebsiteMapUrlList(source);
        }

        @Override
        public WebsiteMapUrlList[] newArray(int size) {
            return new WebsiteMapUrlList[size];
        }
    };

    /**
     * Leaves all five fields null.
     */
    public WebsiteMapUrlList() {
    }

    /**
     * Reads the five strings in the same order that writeToParcel wrote them.
     */
    public WebsiteMapUrlList(Parcel in) {
        websitename=in.readString();
        websiteaddr=in.readString();
        biddingagencyurl=in.readString();
        contacts=in.readString();
        coordinate=in.readString();
    }

    public String getWebsitename() {
        return websitename;
    }

    public void setWebsitename(String websitename) {
        this.websitename = websitename;
    }

    public String getWebsiteaddr() {
        return websiteaddr;
    }

    public void setWebsiteaddr(String websiteaddr) {
        this.websiteaddr = websiteaddr;
    }

    public String getBiddingagencyurl() {
        return biddingagencyurl;
    }

    public void setBiddingagencyurl(String biddingagencyurl) {
        this.biddingagencyurl = biddingagencyurl;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }
}
