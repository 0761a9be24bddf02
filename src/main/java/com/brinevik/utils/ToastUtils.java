/*
 * Shows toasts; the showLong and showShort methods create a new toast on each call, while
 * showUpdating keeps a single static toast and only replaces its text.
 */
package com.brinevik.utils;

import android.content.Context;
import android.widget.Toast;

public abstract class ToastUtils {

	static Toast toast = null;
	public static void showLong(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
	}

	public static void showLong(Context ctx, int msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
	}
	
	public static void showShort(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context ctx, int msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
	
	public static void showUpdating(Context ctx, String msg) {
		if (toast == null) {
			// The toast keeps the context of the first call; contexts passed in later calls are
			// ignored.
			toast = Toast.makeText(ctx, msg, Toast.LENGTH_LONG);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

}
