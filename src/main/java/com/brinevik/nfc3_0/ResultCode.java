package com.brinevik.nfc3_0;

public enum ResultCode {
	/**
	 * 成功
	 */
	SUCCESS,

	/**
	 * 失败
	 */
	FAILURE
}
