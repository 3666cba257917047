/*
 * Carries sixteen fields, fourteen strings and two ints, between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor use their own fixed sequence, which starts
 * with infotype and differs from the order the fields are declared in; what matters is that both
 * sides keep that sequence. The only constructor takes a Parcel, and the setters adjust fields
 * after that.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeInfoList implements Parcelable {
	private String titleimage;
	private String commentnum;
	private String pkid;
	private String title;
	private String publishdate;
	private String begintime;
	private String comment;
	private String source;
	private String originalurl;
	private String filetitle;
	private String fileurl;
	private String currentType;
	private String pkidInfo;
	/**
	 * Stored as an int, unlike the string fields around it, and written with writeInt after all
	 * the strings.
	 */
	private int Pay;
	private String infotype;
	private int hostOn;
	
	

	public String getTitleimage() {
		return titleimage;
	}

	public void setTitleimage(String titleimage) {
		this.titleimage = titleimage;
	}

	public String getCommentnum() {
		return commentnum;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public String getPkid() {
		return pkid;
	}

	public void setPkid(String pkid) {
		this.pkid = pkid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublishdate() {
		return publishdate;
	}

	public void setPublishdate(String publishdate) {
		this.publishdate = publishdate;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getOriginalurl() {
		return originalurl;
	}

	public void setOriginalurl(String originalurl) {
		this.originalurl = originalurl;
	}

	public String getFiletitle() {
		return filetitle;
	}

	public void setFiletitle(String filetitle) {
		this.filetitle = filetitle;
	}

	public String getFileurl() {
		return fileurl;
	}

	public void setFileurl(String fileurl) {
		this.fileurl = fileurl;
	}

	public String getCurrentType() {
		return currentType;
	}

	public void setCurrentType(String currentType) {
		this.currentType = currentType;
	}

	

	public int getPay() {
		return Pay;
	}

	public void setPay(int pay) {
		Pay = pay;
	}

	public int getHostOn() {
		return hostOn;
	}

	public void setHostOn(int hostOn) {
		this.hostOn = hostOn;
	}
	
	

	public String getInfotype() {
		return infotype;
	}

	public void setInfotype(String infotype) {
		this.infotype = infotype;
	}

	public String getPkidInfo() {
		return pkidInfo;
	}

	public void setPkidInfo(String pkidInfo) {
		this.pkidInfo = pkidInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// infotype is written first even though it is declared late, and the constructor also
		// reads it first. A field added here must be added at the same position there, strings and
		// ints alike, or every later value shifts into the wrong field.
		dest.writeString(this.infotype);
		dest.writeString(this.titleimage);
		dest.writeString(this.commentnum);
		dest.writeString(this.pkid);
		dest.writeString(this.title);
		dest.writeString(this.publishdate);
		dest.writeString(this.begintime);
		dest.writeString(this.comment);
		dest.writeString(this.source);
		dest.writeString(this.originalurl);
		dest.writeString(this.filetitle);
		dest.writeString(this.fileurl);
		dest.writeString(this.currentType);
		dest.writeString(this.pkidInfo);
		// The two ints follow all fourteen strings; reading them as strings, or before the
		// strings, would misread the parcel.
		dest.writeInt(this.Pay);
		dest.writeInt(this.hostOn);
	}

	/**
	 * The platform looks up CREATOR when unparcelling; newArray only allocates, leaving every slot
	 * null.
	 */
	public static final Creator<HomeInfoList> CREATOR = new Creator<HomeInfoList>() {
		@Override
		public HomeInfoList createFromParcel(Parcel in) {
			return new HomeInfoList(in);
		}

		@Override
		public HomeInfoList[] newArray(int size) {
			return new HomeInfoList[size];
		}
	};

	/**
	 * 有参构造方法
	 */
	public HomeInfoList(Parcel in) {
		// Reads in exactly the order writeToParcel wrote: infotype, then the remaining thirteen
		// strings, then Pay and hostOn.
		this.infotype = in.readString();
		this.titleimage = in.readString();
		this.commentnum = in.readString();
		this.pkid = in.readString();
		this.title = in.readString();
		this.publishdate = in.readString();
		this.begintime = in.readString();
		this.comment = in.readString();
		this.source = in.readString();
		this.originalurl = in.readString();
		this.filetitle = in.readString();
		this.fileurl = in.readString();
		this.currentType = in.readString();
		this.pkidInfo = in.readString();
		this.Pay = in.readInt();
		this.hostOn = in.readInt();
	}

}
