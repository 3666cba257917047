/*
 * Holds seven string fields of one price-negotiation entry, among them start and end times, type,
 * contents and area name, and makes it a Parcelable. The only constructor reads from a Parcel, so
 * instances come through CREATOR, not through the setters alone. writeToParcel and that
 * constructor walk the seven strings in the same fixed order.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceNegotiationInfoList implements Parcelable {

	private String starttime;
	
	private String endtime;
	
	private String type;
	
	private String contents;
	
	private String areaname;
	
	private String dyxxid;
	
	private String infoclass;

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getDyxxid() {
		return dyxxid;
	}

	public void setDyxxid(String dyxxid) {
		this.dyxxid = dyxxid;
	}

	public String getInfoclass() {
		return infoclass;
	}

	public void setInfoclass(String infoclass) {
		this.infoclass = infoclass;
	}
	
	/**
	 * Declaring newArray before createFromParcel makes no difference, since Android calls each
	 * method by name.
	 */
	public static final Creator<PriceNegotiationInfoList> CREATOR = new Creator<PriceNegotiationInfoList>() {
		
		@Override
		public PriceNegotiationInfoList[] newArray(int size) {
			return new PriceNegotiationInfoList[size];
		}
		
		@Override
		public PriceNegotiationInfoList createFromParcel(Parcel source) {
			return new PriceNegotiationInfoList(source);
		}
	};
	/**
	 * Returns 0 because no field is a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(starttime);
		dest.writeString(endtime);
		dest.writeString(type);
		dest.writeString(contents);
		dest.writeString(areaname);
		dest.writeString(dyxxid);
		dest.writeString(infoclass);
	}
	
	/**
	 * Reads back in the same order writeToParcel used, from starttime first to infoclass seventh.
	 */
	public PriceNegotiationInfoList(Parcel source) {
		starttime = source.readString();
		endtime = source.readString();
		type = source.readString();
		contents = source.readString();
		areaname = source.readString();
		dyxxid = source.readString();
		infoclass = source.readString();
	}
}
