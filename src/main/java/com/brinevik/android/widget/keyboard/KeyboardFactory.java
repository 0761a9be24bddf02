package com.brinevik.android.widget.keyboard;

import android.content.Context;

import com.brinevik.android.widget.keyboard.view.KeyboardView;
import com.brinevik.android.widget.keyboard.view.KeyboardView.KeyboardLayoutMode;

/**
 * 按布局模式创建键盘视图
 */
public class KeyboardFactory {

    /**
     * Returns null without a layout mode. The panel has no enlarge popup or key highlight, so
     * showEnlargeView and highlightKeys change nothing.
     */
    public static KeyboardView createKeyboard(Context context, KeyboardLayoutMode layoutMode, boolean showEnlargeView, boolean randomKeys,
            boolean highlightKeys) {
        if (layoutMode == null) {
            return null;
        }
        return new KeyboardView(context, layoutMode, randomKeys);
    }
}
