package com.brinevik.safe;

import android.content.Context;

/**
 * Stand-in for the entry point of the YTSafe security SDK, whose native part is libyt_safe
 * (its stand-in: stubs/native/yt_safe.c). init loads the library that NativeCrypto and
 * AssetFileInputStream call; the device checks of the SDK are not rebuilt, and the flag (Android O
 * and later) changes nothing here.
 */
public class YTSafe {
    public static void init(Context context, boolean oreoOrLater) {
        System.loadLibrary("yt_safe");
    }
}
