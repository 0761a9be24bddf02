/*
 * Shows a full-screen guide image chosen by a code and closes it on any touch. create() stores the
 * code in a static field and returns a new dialog. show() then maps that code to a drawable and
 * displays the dialog only when the code is known; otherwise it dismisses a dialog that is already
 * open. Because the code is static, every instance shows whichever code the latest create() call
 * stored.
 */
package com.brinevik.mbank.psbc.android.widget.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brinevik.mbank.psbc.R;

/**
 * 引导对话框
 */
public class ImageGuideDialog extends Dialog {

    private static ImageGuideDialog instance = null;//静态对象
    private boolean hasGuide = false;
    /**
     * 引导页编号
     */
    private static String guideCode;

    public ImageGuideDialog(Context context) {
        super(context, R.style.Custom_Dialog_Guide);
        // The context must be an Activity, or this cast throws ClassCastException.
        setOwnerActivity((Activity) context);
        setContentView(R.layout.common_guide);
    }

    /**
     * 单例模式
     */
    public static ImageGuideDialog create(Context context, String guideCode) {
        if (instance != null) {
            instance = null;
        }
        ImageGuideDialog dialog = new ImageGuideDialog(context);
        ImageGuideDialog.guideCode = guideCode;

        return dialog;
    }


    /**
     * 读取引导页设置
     */
    private void loadGuide(String guideCode) {
        ImageView ivGuide = (ImageView) findViewById(R.id.ivGuide);

        int guideId = R.color.transparent;
        hasGuide = true;
        // Switching on a null code throws NullPointerException, so create() must run before
        // show(); an unknown code keeps the transparent colour and clears hasGuide.
        switch (guideCode) {
            case "666":
                guideId = R.drawable.guide_transfer_accounts;
                break;
            case "777":
                guideId = R.drawable.guide_first_login;
                break;
            case "778":
                guideId = R.drawable.guide_first_login_sale;
                break;
            default:
                hasGuide = false;
        }

        ivGuide.setBackgroundResource(guideId);
        ivGuide.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageGuideDialog.this.dismiss();
                // Returning false leaves the touch unconsumed; the dialog has already been
                // dismissed.
                return false;
            }
        });

        // Sizes the window to the full display width and height each time show() loads the guide.
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
        windowLayoutParams.width = display.getWidth();
        windowLayoutParams.height = display.getHeight();
        getWindow().setAttributes(windowLayoutParams);
    }

    @Override
    public void dismiss() {
        // 引导页编号为空时抛出异常
        guideCode.hashCode();

        super.dismiss();
    }


    /**
     * 显示
     */
    @Override
    public void show() {
        loadGuide(guideCode);

        // 显示
        if (hasGuide)
            super.show();
        else if (isShowing())
            dismiss();
    }

}
