package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

/*
 * 积分签到，result 为签到页面地址
 */
public class ScoreSignInVo extends YTBaseVo {
	private String result;

	public String getResult() {
		return result;
	}
}
