package com.brinevik.mbank.psbc.android.widget.OperatorDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

/**
 * 选择菜单：列出各项（显示其toString），选中一项或取消时告诉监听者。
 */
public class OperatorPopup<T> {

    public interface OnOperatorListener<T> {
        void onSelect(T item);

        void onCancel();
    }

    private final Activity activity;
    private final List<T> items;
    private final OnOperatorListener<T> listener;

    public OperatorPopup(Activity activity, List<T> items, OnOperatorListener<T> listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    public void showPopup() {
        CharSequence[] names = new CharSequence[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSelect(items.get(which));
                    }
                })
                .setNegativeButton("取 消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
