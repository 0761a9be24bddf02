/*
 * Value object holding seven fund strings. It has no no-argument constructor, so every instance is
 * built with all seven values, and each value can then be read or replaced through its own getter
 * and setter.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

public class NewFundVo extends YTBaseVo {

	private String JJDM;//基金代码
	private String FUNC_NAME;//基金名称
	private String FUNC_TYPE;//基金类型
	private String MONTH_SEVENDAY;//货币型近7日年化收益率
	private String YEAR_MILLION;//万份收益
	private String UNIT_NET;//单位净值
	private String JJZT;//状态

	/**
	 * Parameters follow the order the fields are declared in, and all of them are Strings, so
	 * swapped arguments still compile; no value is checked, and nulls are stored as given.
	 */
	public NewFundVo(String JJDM, String FUNC_NAME, String FUNC_TYPE,
			String MONTH_SEVENDAY, String YEAR_MILLION, String UNIT_NET,
			String JJZT) {
		this.JJDM = JJDM;
		this.FUNC_NAME = FUNC_NAME;
		this.FUNC_TYPE = FUNC_TYPE;
		this.MONTH_SEVENDAY = MONTH_SEVENDAY;
		this.YEAR_MILLION = YEAR_MILLION;
		this.UNIT_NET = UNIT_NET;
		this.JJZT = JJZT;
	}

	public String getFUNC_NAME() {
		return FUNC_NAME;
	}

	public String getFUNC_TYPE() {
		return FUNC_TYPE;
	}

	public String getJJDM() {
		return JJDM;
	}

	public String getJJZT() {
		return JJZT;
	}

	public String getMONTH_SEVENDAY() {
		return MONTH_SEVENDAY;
	}

	public String getUNIT_NET() {
		return UNIT_NET;
	}

	public String getYEAR_MILLION() {
		return YEAR_MILLION;
	}

	public void setFUNC_NAME(String FUNC_NAME) {
		this.FUNC_NAME = FUNC_NAME;
	}

	public void setFUNC_TYPE(String FUNC_TYPE) {
		this.FUNC_TYPE = FUNC_TYPE;
	}

	public void setJJDM(String JJDM) {
		this.JJDM = JJDM;
	}

	public void setJJZT(String JJZT) {
		this.JJZT = JJZT;
	}

	public void setMONTH_SEVENDAY(String MONTH_SEVENDAY) {
		this.MONTH_SEVENDAY = MONTH_SEVENDAY;
	}

	public void setUNIT_NET(String UNIT_NET) {
		this.UNIT_NET = UNIT_NET;
	}

	public void setYEAR_MILLION(String YEAR_MILLION) {
		this.YEAR_MILLION = YEAR_MILLION;
	}
}
