package com.brinevik.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * String lists kept in a preferences file of their own: the file is named by listKey, the
 * entries by name and their index, so clear(context, listKey) empties the whole list.
 */
public class PreferenceCache {

	private static SharedPreferences prefs(Context context, String listKey) {
		return context.getSharedPreferences(listKey, Context.MODE_PRIVATE);
	}

	public static void add(Context context, String name, String listKey, String value) {
		SharedPreferences sp = prefs(context, listKey);
		int count = sp.getInt(name + "_count", 0);
		sp.edit().putString(name + count, value).putInt(name + "_count", count + 1).commit();
	}

	/**
	 * The entries in the order they were added; empty when none are stored.
	 */
	public static List<String> getList(Context context, String name, String listKey) {
		SharedPreferences sp = prefs(context, listKey);
		int count = sp.getInt(name + "_count", 0);
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			list.add(sp.getString(name + i, ""));
		}
		return list;
	}

	public static void clear(Context context, String listKey) {
		prefs(context, listKey).edit().clear().commit();
	}
}
