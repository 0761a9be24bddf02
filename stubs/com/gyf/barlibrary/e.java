/*
 * Stand-in for the immersion status bar library: the short name of ImmersionBar that the app's
 * callers also use (see ImmersionBar.java).
 */
package com.gyf.barlibrary;

import android.app.Activity;

public class e extends ImmersionBar {

    private e(Activity activity) {
        super(activity);
    }

    public static e a(Activity activity) {
        return new e(activity);
    }
}
