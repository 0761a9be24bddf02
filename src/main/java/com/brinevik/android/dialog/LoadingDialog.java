package com.brinevik.android.dialog;

import android.app.Activity;

/**
 * The wait panel as the older screens call it, one at a time by static calls: the app's
 * LoadingDialog (its animation alone; the message is not shown).
 */
public class LoadingDialog {
    private static com.brinevik.mbank.psbc.android.activity.dialog.LoadingDialog current;

    public static void show(Activity activity, String message, boolean indeterminate, boolean cancelable) {
        dismiss();
        current = com.brinevik.mbank.psbc.android.activity.dialog.LoadingDialog.showLoading(activity);
        current.setCancelable(cancelable);
        current.show();
    }

    public static void dismiss() {
        if (current != null && current.isShowing())
            current.dismiss();
        current = null;
    }
}
