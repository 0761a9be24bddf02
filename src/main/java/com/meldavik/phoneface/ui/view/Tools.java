package com.meldavik.phoneface.ui.view;

import android.content.Context;

public class Tools {

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
