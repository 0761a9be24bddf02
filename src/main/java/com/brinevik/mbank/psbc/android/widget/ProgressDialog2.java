/*
 * Shows one loading dialog for the whole app, with a message and a frame animation. show replaces
 * any earlier dialog, fills in the layout and starts the animation, and dismissProgress closes the
 * current one. Static fields hold the latest dialog and its views.
 */
package com.brinevik.mbank.psbc.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;

public class ProgressDialog2 extends Dialog {
    private static TextView messageView;
    private static ProgressDialog2 instance;
    private static AnimationDrawable animation;

    public ProgressDialog2(final Context context, final int theme) {
        super(context, theme);
    }

    /**
     * The reference stays after dismiss until the next show replaces it.
     */
    public static void dismissProgress() {
        if (instance != null){
            instance.dismiss();
        }

    }

    public static void show(
            final Context context,
            final String message,
            final boolean cancelable,
            final DialogInterface.OnCancelListener cancelListener) {

        // A new dialog is created on every call. An earlier one is dismissed first.
        dismissProgress();
        instance = new ProgressDialog2(context, R.style.My_ProgressDialog);
        instance.setContentView(R.layout.splash_progress_dialog);
        messageView = (TextView) instance
                .findViewById(R.id.progress_dialog_tv);
        
        ImageView animImage = (ImageView) instance.findViewById(R.id.progress_dialog_iv);
        // The image's background must be an AnimationDrawable, because it is cast here.
        animation = (AnimationDrawable) animImage.getBackground();

        messageView.setText(message);
        instance.setCancelable(cancelable);
        instance.setOnCancelListener(cancelListener);
        WindowManager.LayoutParams wl = instance.getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        instance.getWindow().getAttributes();

        if (instance != null) {
            // Any exception from starting the animation or showing the dialog is caught, and the
            // dialog then does not appear.
            try {
                animation.start();
                instance.show();
            } catch (Exception e) {
            }
        }
    }

}
