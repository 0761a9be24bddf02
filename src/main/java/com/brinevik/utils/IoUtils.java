package com.brinevik.utils;

import java.io.Closeable;

public class IoUtils {

	/**
	 * Closes c, ignoring null and any exception from close.
	 */
	public static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception e) {
		}
	}
}
