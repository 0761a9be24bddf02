package com.brinevik.utils;

/**
 * 登录账号校验：手机号或银行卡/账号。
 */
public class AccountValidator {

	/**
	 * 银行卡号/账号：16 到 19 位数字。
	 */
	public static boolean isAccountNo(String account) {
		return PatternUtils.isDigits(account) && account.length() >= 16 && account.length() <= 19;
	}

	/**
	 * 手机号（1 开头的 11 位数字）或银行卡号/账号。
	 */
	public static boolean isValid(String account) {
		return (PatternUtils.isDigits(account) && account.length() == 11 && account.startsWith("1"))
				|| isAccountNo(account);
	}

	public static boolean isValidAccount(String account) {
		return isValid(account);
	}
}
