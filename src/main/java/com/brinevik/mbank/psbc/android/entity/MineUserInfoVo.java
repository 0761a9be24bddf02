/*
 * Holds a user's account summary as six strings: the no-argument constructor sets each to empty,
 * and the six-argument constructor fills all of them in one call.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 用户账户信息
 * 
 */
public class MineUserInfoVo extends YTBaseVo {
	private String zzc = "";//总资产
	private String SQYHKEWHJE = "";
	private String HKJZRQ = "";
	private String ZHKH = "";
	private String MQKYED = "";
	private String GRDKWHZE = "";

	/**
	 * Resets the six fields to the same empty values their initializers already gave, so a
	 * default-built object never returns null.
	 */
	public MineUserInfoVo() {
		this.zzc = "";
		this.SQYHKEWHJE = "";
		this.HKJZRQ = "";
		this.ZHKH = "";
		this.MQKYED = "";
		this.GRDKWHZE = "";
	}

	/**
	 * Arguments are taken in the order zzc, SQYHKEWHJE, HKJZRQ, ZHKH, MQKYED, GRDKWHZE; since all
	 * are String, swapping two still compiles and stores values in the wrong fields, and null
	 * arguments are kept as null.
	 */
	public MineUserInfoVo(String zzc, String sQYHKEWHJE, String hKJZRQ, String zHKH, String mQKYED,
			String gRDKWHZE) {
		super();
		this.zzc = zzc;
		SQYHKEWHJE = sQYHKEWHJE;
		HKJZRQ = hKJZRQ;
		ZHKH = zHKH;
		MQKYED = mQKYED;
		GRDKWHZE = gRDKWHZE;
	}

	public String getGRDKWHZE() {
		return GRDKWHZE;
	}

	public String getHKJZRQ() {
		return HKJZRQ;
	}

	public String getMQKYED() {
		return MQKYED;
	}

	public String getSQYHKEWHJE() {
		return SQYHKEWHJE;
	}

	public String getZHKH() {
		return ZHKH;
	}

	public String getZzc() {
		return zzc;
	}

	public void setGRDKWHZE(String gRDKWHZE) {
		GRDKWHZE = gRDKWHZE;
	}

	public void setHKJZRQ(String hKJZRQ) {
		HKJZRQ = hKJZRQ;
	}

	public void setMQKYED(String mQKYED) {
		MQKYED = mQKYED;
	}

	public void setSQYHKEWHJE(String sQYHKEWHJE) {
		SQYHKEWHJE = sQYHKEWHJE;
	}

	public void setZHKH(String zHKH) {
		ZHKH = zHKH;
	}

	public void setZzc(String zzc) {
		this.zzc = zzc;
	}

}
