package com.brinevik.mbank.psbc.android.fragment.fragment.netwk.entity;

/**
 * A town or district of a city, by its code.
 */
public class TownInfo {

	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
