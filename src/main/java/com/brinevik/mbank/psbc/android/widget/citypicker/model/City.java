/*
 * Holds one city's ID, display name and pinyin as plain strings; the picker adapter groups cities
 * by the pinyin's first letter.
 */
package com.brinevik.mbank.psbc.android.widget.citypicker.model;

import com.brinevik.android.entity.YTBaseVo;

public class City extends YTBaseVo
{
	/** 城市ID **/
	private String CITY_ID;

	/** 城市名称 **/
	private String CITY_NAME;

	/** 城市拼音 **/
	private String PINYIN;
	
	public City() {
	}

	/**
	 * Used for the locate and hot placeholder rows, which carry no ID.
	 */
	public City(String cityName, String pinyin) {
		CITY_NAME = cityName;
		PINYIN = pinyin;
	}
	
	public City(String cityName, String pinyin, String cityId) {
		CITY_NAME = cityName;
		PINYIN = pinyin;
		CITY_ID = cityId;
	}

	public String getCITY_ID()
	{
		return CITY_ID;
	}

	public String getCITY_NAME()
	{
		return CITY_NAME;
	}

	public String getPINYIN()
	{
		return PINYIN;
	}

	public void setCITY_ID(String cITY_ID)
	{
		CITY_ID = cITY_ID;
	}

	public void setCITY_NAME(String cITY_NAME)
	{
		CITY_NAME = cITY_NAME;
	}

	public void setPINYIN(String pINYIN)
	{
		PINYIN = pINYIN;
	}

}
