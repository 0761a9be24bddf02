package com.brinevik.mbank.psbc.android.view;

import android.app.Activity;

/**
 * 页面返回码
 */
public class ResultCodes {
    /** The skin page was left by its back button. */
    public static final int RESULT_SKIN_BACK = Activity.RESULT_FIRST_USER;
}
