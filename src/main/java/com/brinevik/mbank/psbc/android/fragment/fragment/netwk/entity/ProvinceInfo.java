package com.brinevik.mbank.psbc.android.fragment.fragment.netwk.entity;

import java.util.List;

/**
 * A province and its cities.
 */
public class ProvinceInfo {

	private String code;
	private String name;
	private List<CityInfo> cities;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public List<CityInfo> getCities() {
		return cities;
	}
}
