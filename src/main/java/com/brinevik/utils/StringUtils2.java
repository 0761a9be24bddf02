package com.brinevik.utils;

/**
 * 字符串判空工具类
 */
public class StringUtils2 {

	/**
	 * null or no characters; " " is not empty.
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null, no characters, or whitespace only.
	 */
	public static boolean isBlank(CharSequence str) {
		return str == null || str.toString().trim().length() == 0;
	}
}
