package com.brinevik.mbank.psbc.android.fragment.fragment.netwk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A branch handed to a map: where it is (latitude, longitude) and how to reach it.
 */
public class IntoMapMsgBean implements Parcelable {

	private String latitude;
	private String longitude;
	private String address;
	private String tel;
	private String name;
	private String distance;
	private String branchNo;

	public IntoMapMsgBean() {
	}

	public void setPosX(String posX) {
		latitude = posX;
	}

	public void setPosY(String posY) {
		longitude = posY;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setBranchNo(String branchNo) {
		this.branchNo = branchNo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(new String[] { latitude, longitude, address, tel, name, distance, branchNo });
	}

	public static final Creator<IntoMapMsgBean> CREATOR = new Creator<IntoMapMsgBean>() {
		@Override
		public IntoMapMsgBean createFromParcel(Parcel source) {
			String[] v = source.createStringArray();
			IntoMapMsgBean bean = new IntoMapMsgBean();
			bean.latitude = v[0];
			bean.longitude = v[1];
			bean.address = v[2];
			bean.tel = v[3];
			bean.name = v[4];
			bean.distance = v[5];
			bean.branchNo = v[6];
			return bean;
		}

		@Override
		public IntoMapMsgBean[] newArray(int size) {
			return new IntoMapMsgBean[size];
		}
	};
}
