package com.brinevik.mbank.psbc.android.fragment.fragment.netwk.entity;

import java.util.List;

/**
 * A city and its towns.
 */
public class CityInfo {

	private String code;
	private String name;
	private List<TownInfo> towns;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public List<TownInfo> getTowns() {
		return towns;
	}
}
