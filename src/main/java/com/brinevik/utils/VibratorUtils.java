/*
 * Vibrates the device for the given number of milliseconds, using the context's vibrator service.
 */
package com.brinevik.utils;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtils {

	private static Vibrator vibrator;

	public static void vibrate(Context context, int milliseconds) {
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(milliseconds);
	}
}
