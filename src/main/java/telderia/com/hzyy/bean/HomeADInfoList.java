/*
 * Carries eight string fields between Android components as a Parcelable. The only constructor
 * takes a Parcel, so instances come from CREATOR or from that constructor, and the setters then
 * change fields one at a time. writeToParcel and the constructor must keep the same field order.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeADInfoList  implements Parcelable
{
	private String newstitle;
	private String newstype;
	private String addtime;
	private String appimage;
	private String typeid;
	private String isusehtml;
	private String htmlurl;
	private String pkidInfo;
	
	public String getNewstitle() {
		return newstitle;
	}
	
	public void setNewstitle(String newstitle) {
		this.newstitle = newstitle;
	}
	
	public String getNewstype() {
		return newstype;
	}
	
	public void setNewstype(String newstype) {
		this.newstype = newstype;
	}
	
	public String getAddtime() {
		return addtime;
	}
	
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	
	public String getAppimage() {
		return appimage;
	}
	
	public void setAppimage(String appimage) {
		this.appimage = appimage;
	}
	
	public String getTypeid() {
		return typeid;
	}
	
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	
	public String getIsusehtml() {
		return isusehtml;
	}
	
	public void setIsusehtml(String isusehtml) {
		this.isusehtml = isusehtml;
	}
	
	public String getHtmlurl() {
		return htmlurl;
	}
	
	public void setHtmlurl(String htmlurl) {
		this.htmlurl = htmlurl;
	}
	
	public String getPkidInfo() {
		return pkidInfo;
	}

	public void setPkidInfo(String pkidInfo) {
		this.pkidInfo = pkidInfo;
	}
	
	@Override
	public int describeContents() {
		// Zero marks that the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written in declaration order, and the Parcel constructor reads the same sequence, so a
		// new field must be added at the same position on both sides.
		dest.writeString(this.newstitle);
		dest.writeString(this.newstype);
		dest.writeString(this.addtime);
		dest.writeString(this.appimage);
		dest.writeString(this.typeid);
		dest.writeString(this.isusehtml);
		dest.writeString(this.htmlurl);
		dest.writeString(this.pkidInfo);
	}
	
	/**
	 * Lets the platform rebuild an instance from a Parcel, or allocate an array of the given size
	 * whose slots all start null.
	 */
	public static final Parcelable.Creator<HomeADInfoList> CREATOR = new Parcelable.Creator<HomeADInfoList>() {
		@Override
		public HomeADInfoList createFromParcel(Parcel in) {
			return new HomeADInfoList(in);
		}
		@Override
		public HomeADInfoList[] newArray(int size) {
			return new HomeADInfoList[size];
		}
	};
	
	/**
	 * 有参构造方法
	 */
	public HomeADInfoList(Parcel in) {
		this.newstitle = in.readString();
		this.newstype = in.readString();
		this.addtime = in.readString();
		this.appimage = in.readString();
		this.typeid = in.readString();
		this.isusehtml = in.readString();
		this.htmlurl = in.readString();
		this.pkidInfo = in.readString();
	}
}
