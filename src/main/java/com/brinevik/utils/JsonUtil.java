package com.brinevik.utils;

import com.google.gson.Gson;

public class JsonUtil {

	/**
	 * null or text that is not JSON of the type gives null.
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		try {
			return new Gson().fromJson(json, cls);
		} catch (Exception e) {
			return null;
		}
	}
}
