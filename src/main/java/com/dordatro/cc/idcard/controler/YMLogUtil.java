/*
 * Provides static logD entry points taking a message and an optional tag, but both bodies are
 * empty, so calls have no effect.
 */
package com.dordatro.cc.idcard.controler;

public class YMLogUtil {
    private static boolean logOpen = true;
    private static final String TAG = "tag";

    public static void logD(String message) {
    }

    public static void logD(String message, String tag) {
    }
}
