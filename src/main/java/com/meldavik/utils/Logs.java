package com.meldavik.utils;

import android.util.Log;

public class Logs {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
