/*
 * Regular-expression checks on strings; isDigits accepts only strings of one or more ASCII digits,
 * so null and empty both give false.
 */
package com.brinevik.utils;

import java.util.regex.Pattern;

/**
 * 正则表达式使用工具类
 *
 */
public abstract class PatternUtils {

	private static boolean matchesPattern(String input, final String pattern){
	    if (input == null) {
	      return false;
	    }

		return Pattern.compile(pattern).matcher(input).matches();
	}
	
	/**
	 * 检查一个字符串过否仅仅包含数字字符
	 */
	public static boolean isDigits(String value) {
		return matchesPattern(value, "[0-9]+");
	}

}
