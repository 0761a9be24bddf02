package com.brinevik.mbank.psbc.android.plugin;

/**
 * 页面的加载与顶部条：插件经PluginResultCallback设置的标题与左右按钮在这里显示。
 */
public interface WebViewCallback extends PluginResultCallback {

    void showLeftButton(String text, boolean show, String action);

    void showRightButton(String text, boolean show, String action);

    void setTitle(String title);

    @Override
    default void onError(String title) {
        setTitle(title);
    }

    @Override
    default void onResult(String text, boolean show, String action) {
        showLeftButton(text, show, action);
    }

    @Override
    default void onPrompt(String text, boolean show, String action) {
        showRightButton(text, show, action);
    }

    @Override
    default void onFullResult(String title, boolean hasLeft, String leftText, String leftAction,
                              boolean hasRight, String rightText, String rightAction) {
        setTitle(title);
        showLeftButton(leftText, hasLeft, leftAction);
        showRightButton(rightText, hasRight, rightAction);
    }
}
