/*
 * Holds one metal product as eight string fields, with a toString that prints each one.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

public class MetalVo extends YTBaseVo {
	/**
	 * Every field starts as an empty string, so an unset getter returns "" rather than null; a
	 * setter can still store null.
	 */
	private String PRODUCT_LEVEL = "";
	private String SELL_CHANNEL = "";
	private String PRODUCT_ID = "";
	private String PRODUCT_NAME = "";
	private String PRODUCT_INTRODUCE = "";
	/**
	 * Price and weight are kept as strings; any calculation must parse them first.
	 */
	private String SELL_PRICE = "";
	private String TYPE_NAME = "";
	private String SINGLE_WEIGHT = "";

	public String getPRODUCT_ID() {
		return PRODUCT_ID;
	}

	public String getPRODUCT_INTRODUCE() {
		return PRODUCT_INTRODUCE;
	}

	public String getPRODUCT_LEVEL() {
		return PRODUCT_LEVEL;
	}

	public String getPRODUCT_NAME() {
		return PRODUCT_NAME;
	}

	public String getSELL_CHANNEL() {
		return SELL_CHANNEL;
	}

	public String getSELL_PRICE() {
		return SELL_PRICE;
	}

	public String getSINGLE_WEIGHT() {
		return SINGLE_WEIGHT;
	}

	public String getTYPE_NAME() {
		return TYPE_NAME;
	}

	public void setPRODUCT_ID(String PRODUCT_ID) {
		this.PRODUCT_ID = PRODUCT_ID;
	}

	public void setPRODUCT_INTRODUCE(String PRODUCT_INTRODUCE) {
		this.PRODUCT_INTRODUCE = PRODUCT_INTRODUCE;
	}

	public void setPRODUCT_LEVEL(String PRODUCT_LEVEL) {
		this.PRODUCT_LEVEL = PRODUCT_LEVEL;
	}

	public void setPRODUCT_NAME(String PRODUCT_NAME) {
		this.PRODUCT_NAME = PRODUCT_NAME;
	}

	public void setSELL_CHANNEL(String SELL_CHANNEL) {
		this.SELL_CHANNEL = SELL_CHANNEL;
	}

	public void setSELL_PRICE(String SELL_PRICE) {
		this.SELL_PRICE = SELL_PRICE;
	}

	public void setSINGLE_WEIGHT(String SINGLE_WEIGHT) {
		this.SINGLE_WEIGHT = SINGLE_WEIGHT;
	}

	public void setTYPE_NAME(String TYPE_NAME) {
		this.TYPE_NAME = TYPE_NAME;
	}

	/**
	 * Fields print in declaration order, which differs from the alphabetical getter order. With
	 * only PRODUCT_ID set to "M1", the output is MetalVo{PRODUCT_LEVEL='', SELL_CHANNEL='',
	 * PRODUCT_ID='M1', and so on, since unset fields hold "" rather than null.
	 */
	@Override
	public String toString() {
		return "MetalVo{" +
				"PRODUCT_LEVEL='" + PRODUCT_LEVEL + '\'' +
				", SELL_CHANNEL='" + SELL_CHANNEL + '\'' +
				", PRODUCT_ID='" + PRODUCT_ID + '\'' +
				", PRODUCT_NAME='" + PRODUCT_NAME + '\'' +
				", PRODUCT_INTRODUCE='" + PRODUCT_INTRODUCE + '\'' +
				", SELL_PRICE='" + SELL_PRICE + '\'' +
				", TYPE_NAME='" + TYPE_NAME + '\'' +
				", SINGLE_WEIGHT='" + SINGLE_WEIGHT + '\'' +
				'}';
	}
}
