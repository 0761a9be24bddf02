package com.brinevik.mbank.psbc.android.fragment.fragment.netwk.entity;

import java.io.Serializable;

/**
 * A branch as its detail screen shows it.
 */
public class NetworkBranchBean implements Serializable {

	private String branchNo;
	private String name;
	private String address;
	private String tel;
	private String line;
	private String businessHours;
	private String latitude;
	private String longitude;

	public String getBranchNo() {
		return branchNo;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getTel() {
		return tel;
	}

	public String getLine() {
		return line;
	}

	public String getBusinessHours() {
		return businessHours;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
