/*
 * Reports whether the task at the top of the activity stack belongs to this app, and also counts a
 * package in trustedPackages as being on top.
 */
package com.brinevik.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ForegroundChecker {

	private static List<String> trustedPackages = new ArrayList<>();

	static {
		trustedPackages.add("com.android.packageinstaller");
	}

	public static boolean isAppOnTop(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is requested; get(0) throws if the returned list is empty.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String packageName = cn.getPackageName();
		boolean isTop = packageName.equals(context.getPackageName());
		for (String trusted : trustedPackages) {
			if (trusted.equals(packageName)) {
				isTop = true;
			}
		}

		return isTop;
	}

}
