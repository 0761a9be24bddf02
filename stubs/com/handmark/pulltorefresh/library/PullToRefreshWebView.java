/*
 * Stand-in for the pull-to-refresh library's PullToRefreshWebView (not served): a WebView that
 * can be pulled from its top, or from its bottom once scrolled to the end.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new WebView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        WebView view = getRefreshableView();
        return view.getScrollY() >= Math.floor(view.getContentHeight() * view.getScale()) - view.getHeight();
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }
}
