package com.brinevik.android.application;

import android.app.Application;
import android.content.Context;

/**
 * Base application: holds the running application and its context for code that has no context
 * at hand (SecurePrefs, the crypto and image helpers). MyApplication extends it.
 */
public class YTBaseApplication extends Application {

	protected static Context appContext;
	private static YTBaseApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = getApplicationContext();
	}

	public static YTBaseApplication getInstance() {
		return instance;
	}

	public static YTBaseApplication getAppInstance() {
		return instance;
	}

	public static Context getContext() {
		return appContext;
	}

	public static Context getAppContext() {
		return appContext;
	}
}
