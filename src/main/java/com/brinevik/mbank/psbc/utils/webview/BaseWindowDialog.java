package com.brinevik.mbank.psbc.utils.webview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.brinevik.mbank.psbc.R;

/**
 * 底部弹出的选择窗口：子类在initContent里填充列表（lv_dialog）。
 */
public abstract class BaseWindowDialog extends Dialog {

    public BaseWindowDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_window);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initContent();
    }

    public abstract void initContent();

    public void closeDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
