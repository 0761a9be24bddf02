/*
 * Holds a single MENU_URL_MD5 string, starting as "" rather than null, with a direct getter and
 * setter.
 */
package com.brinevik.mbank.psbc.android.entity.user;

import com.brinevik.android.entity.YTBaseVo;

public class BlackUrl extends YTBaseVo {
   
	private String MENU_URL_MD5="";

	public String getMENU_URL_MD5() {
		return MENU_URL_MD5;
	}

	public void setMENU_URL_MD5(String mENU_URL_MD5) {
		MENU_URL_MD5 = mENU_URL_MD5;
	}

}
