/*
 * Carries four strings between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the fields in the same fixed order, and CREATOR is how the platform rebuilds
 * an instance from a Parcel.
 */
package telderia.com.hzyy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerServiceList implements Parcelable {
	private String kefu;
	private String kefutel;
	private String xiaoshou;
	private String xiaoshoutel;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields go out in this order and the Parcel constructor reads them back in the same
		// order; reordering only one side would put values into the wrong fields.
		dest.writeString(this.kefu);
		dest.writeString(this.kefutel);
		dest.writeString(this.xiaoshou);
		dest.writeString(this.xiaoshoutel);
	}

	public static final Creator<CustomerServiceList> CREATOR = new Creator<CustomerServiceList>() {
		@Override
		public CustomerServiceList createFromParcel(Parcel in) {
			return new CustomerServiceList(in);
		}

		@Override
		public CustomerServiceList[] newArray(int size) {
			return new CustomerServiceList[size];
		}
	};

	/**
	 * Leaves all four fields null until the setters fill them.
	 */
	public CustomerServiceList() {
	}

	public CustomerServiceList(Parcel in) {
		this.kefu = in.readString();
		this.kefutel = in.readString();
		this.xiaoshou = in.readString();
		this.xiaoshoutel = in.readString();
	}

	public String getKefu() {
		return kefu;
	}

	public void setKefu(String kefu) {
		this.kefu = kefu;
	}

	public String getKefutel() {
		return kefutel;
	}

	public void setKefutel(String kefutel) {
		this.kefutel = kefutel;
	}

	public String getXiaoshou() {
		return xiaoshou;
	}

	public void setXiaoshou(String xiaoshou) {
		this.xiaoshou = xiaoshou;
	}

	public String getXiaoshoutel() {
		return xiaoshoutel;
	}

	public void setXiaoshoutel(String xiaoshoutel) {
		this.xiaoshoutel = xiaoshoutel;
	}

}
