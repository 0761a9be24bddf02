package com.brinevik.mbank.psbc.android.activity;

import android.graphics.drawable.Drawable;

import com.brinevik.android.application.YTBaseApplication;

/**
 * Loads a drawable resource through the application's resources, for screens that set
 * backgrounds outside of a layout.
 */
public class DrawableUtil {

	public static Drawable getDrawable(int resId) {
		return YTBaseApplication.getInstance().getResources().getDrawable(resId);
	}
}
