/*
 * A lazily created singleton holds the current user and login flag in public fields. Phone number
 * and skin type are derived from it and from encrypted SharedPreferences. A phone number comes
 * from the user info when logged in, otherwise from the stored login name, and it also keys the
 * skin setting.
 */
package com.brinevik.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinevik.android.config.AppConstants;
import com.brinevik.android.entity.UserInfoVo;

public class UserSession {

	private static UserSession instance = null;
	/**
	 * 当前用户信息
	 */
	public UserInfoVo userInfo = null;

	public boolean loggedIn = false;

	/**
	 * synchronized ensures concurrent first calls create exactly one instance.
	 */
	public static synchronized UserSession getInstance() {
		if (null == instance) {
			instance = new UserSession();
		}
		return instance;
	}

	/**
	 * 获取LoginName
	 * 
	 * @param appContext
	 */
	public String getLoginName(Context appContext) {
		String fileName;
		// The preference file name gets DEFAULT_CODE as a prefix unless that code equals
		// DEFAULT_TYPE.
		if (!AppConstants.DEFAULT_CODE.equals(AppConstants.DEFAULT_TYPE)) {
			fileName = AppConstants.DEFAULT_CODE + "userlist";
		} else {
			fileName = "userlist";
		}
		SharedPreferences loginName = appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		String decodeLoginName = loginName.getString("loginname", "");
		// An empty stored value is returned as is; any other value is decrypted first.
		return StringUtils2.isEmpty(decodeLoginName) ? decodeLoginName : SecurePrefs.decrypt(decodeLoginName);
	}

	public void setUserInfo(UserInfoVo userInfo) {
		this.userInfo = userInfo;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	public UserInfoVo getUserInfo() {
		return userInfo;
	}

	public String getPhoneNumber(Context appContext) {
		// Falls back to the trimmed login name when logged out or when no mobile number is set.
		if (isLoggedIn() && null != getUserInfo() && null != getUserInfo().getMOBILENO()) {
			return getUserInfo().getMOBILENO();
		} else {
			return getLoginName(appContext).trim();
		}
	}

	/**
	 * 获取皮肤类型
	 */
	public String getSkinType(Context appContext) {
		if (!StringUtils2.isEmpty(getPhoneNumber(appContext))) {
			// Skin type is stored per phone number and defaults to "1".
			return SecurePrefs.getSecure("SKIN_TYPE" + getPhoneNumber(appContext), "1");
		}
		return "1";
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public boolean isSkinTypeTwo(Context appContext) {
		if (StringUtils2.isEmpty(getPhoneNumber(appContext))) {
			return false;
		}

		return getSkinType(appContext).equals("2");
	}
}
