package com.brinevik.mbank.psbc.android.entity.user;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 登录密码、交易密码修改结果：success 为 "00000000" 时成功
 */
public class Login_TranResultVo extends YTBaseVo {

	private String success = "";

	public String getSuccess() {
		return success;
	}
}
