package com.brinevik.android.widget.keyboard.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

import com.brinevik.basic.R;

/**
 * 安全键盘提示框：在屏幕上方提示正在使用安全键盘
 */
public class PromptDialog extends Dialog {

    public PromptDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.keyboard_prompt);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        // The prompt takes no touches, so the page and the keyboard stay usable under it.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        getWindow().setAttributes(params);
    }
}
