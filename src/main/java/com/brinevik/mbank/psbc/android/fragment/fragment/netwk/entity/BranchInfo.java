package com.brinevik.mbank.psbc.android.fragment.fragment.netwk.entity;

/**
 * A branch of a search's list: its type (0 branch, 1 ATM) and distance beside what the detail
 * screen shows; the position is latitude (x) and longitude (y), as the search sends it.
 */
public class BranchInfo extends NetworkBranchBean {

	private String type;
	private String distance;

	public String getType() {
		return type;
	}

	public String getDistance() {
		return distance;
	}

	public String getPosX() {
		return getLatitude();
	}

	public String getPosY() {
		return getLongitude();
	}
}
