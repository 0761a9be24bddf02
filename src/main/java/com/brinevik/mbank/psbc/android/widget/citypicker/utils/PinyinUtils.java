package com.brinevik.mbank.psbc.android.widget.citypicker.utils;

/**
 * The letter a city is grouped under, from its pinyin. The list's two head entries carry the
 * pinyin "0" (定位) and "1" (热门) and are grouped under those names.
 */
public class PinyinUtils
{
	public static String getFirstLetter(String pinyin)
	{
		if (pinyin == null || pinyin.length() == 0)
		{
			return "#";
		}
		char c = pinyin.charAt(0);
		if (c == '0')
		{
			return "定位";
		}
		if (c == '1')
		{
			return "热门";
		}
		if (Character.isLetter(c))
		{
			return String.valueOf(Character.toUpperCase(c));
		}
		return "#";
	}
}
