package com.brinevik.core;

/**
 * Settings of the shared core library. MyApplication.initApp calls init first; nothing in the app
 * reads core settings, so init has none to set.
 */
public class CoreConfig {

	public static void init() {
	}
}
