/*
 * Hosts a web page in a pull-to-refresh WebView and lets the page call native plugins and control
 * the native top bar. initView builds the WebView, the NativePlugin and the WebJsBridge, then
 * registers four plugin objects under script names; initData runs afterwards and loads the "URL"
 * argument. The top-bar buttons and the back key store a script expression as their action and run
 * it through a "javascript:" URL, except "gotoHomePage()", which shows FavorFragment natively.
 * Contact-pick events are matched to this WebView by hash code and passed back to a page callback
 * as escaped strings.
 */
package com.brinevik.mbank.psbc.utils.webview;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.activity.contacts.JsCallEvent;
import com.brinevik.mbank.psbc.android.fragment.fragment.favor.FavorFragment;
import com.brinevik.mbank.psbc.android.plugin.CalendarPlugin;
import com.brinevik.mbank.psbc.android.plugin.KeyboardPlugin;
import com.brinevik.mbank.psbc.android.plugin.NativePlugin;
import com.brinevik.mbank.psbc.android.plugin.PullToRefreshPlugin;
import com.brinevik.mbank.psbc.android.plugin.WebViewCallback;
import com.brinevik.mbank.psbc.android.widget.TopBarView;
import com.brinevik.mbank.psbc.utils.webcache.WebCacheInterceptor;
import com.brinevik.utils.StringUtils2;

public class WebViewFragment extends YTBaseFragment implements WebViewCallback, WebJsBridge.JsBridgeListener {
    private String tag = "TAG";
    private TopBarView topBarView;
    private WebView webView;
    private WebJsBridge jsBridge;
    private NativePlugin nativePlugin;
    private KeyboardPlugin keyboardPlugin;
    private CalendarPlugin calendarPlugin;
    private PullToRefreshPlugin pullToRefreshPlugin;
    @Override
    public int getLayoutId() {
        return R.layout.webview;
    }

    @Override
    protected void initView() {
        View layoutTopBar = findViewById(R.id.layout_top_bar);
        if (layoutTopBar != null) {
            // Stays null when the layout has no top-bar container, and the top-bar callbacks below
            // read this field.
            topBarView = new TopBarView(this.activity, layoutTopBar);
        }

        // This local is the pull-to-refresh wrapper; the field assigned below holds the inner
        // WebView that does the loading.
        PullToRefreshWebView webView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
        pullToRefreshPlugin = new PullToRefreshPlugin(activity, webView);
        this.webView = pullToRefreshPlugin.getmRefreshableView();

        //创建jsBride打开方法回调
        nativePlugin = new NativePlugin(activity, this.webView, new Handler(), null);
        // The page's title and button requests reach this fragment through NativePlugin.
        nativePlugin.setTopBarSetListener(this);
        jsBridge = new WebJsBridge(activity, this.webView, nativePlugin);
        jsBridge.setWebCache(WebCacheInterceptor.getInstance());
        jsBridge.setListener(this);
        //创建日历插件
        calendarPlugin = new CalendarPlugin(activity, this.webView);
        keyboardPlugin = new KeyboardPlugin(activity, this.webView);
        // The second argument is the name page scripts use to reach each plugin, so renaming one
        // breaks the scripts that call it.
        jsBridge.addJavascriptInterface(nativePlugin, "SysClientJs");
        jsBridge.addJavascriptInterface(keyboardPlugin, "KeyboardJs");
        jsBridge.addJavascriptInterface(calendarPlugin, "CalendarJs");
        jsBridge.addJavascriptInterface(pullToRefreshPlugin, "PullToRefreshJs");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        //获取传入的参数
        Bundle bundle = getArguments();
        // With no arguments nothing is loaded and the WebView stays blank.
        if (bundle != null) {
            String url = bundle.getString("URL");
            webView.loadUrl(url);
        }
    }

    @Override
    public void onPageError(int errorCode, String description) {
        handleError();
    }

    @Override
    public void onPageStarted(String url) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void showLeftButton(String text, boolean show, String action) {
        // The action is stored on the top bar and read back on each click, so a later call
        // replaces what the existing listener runs.
        topBarView.setLeftAction(action);
        topBarView.setLeftButton(text, show, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String funName = topBarView.getLeftAction();
                // This action is handled natively instead of being sent to the page; outside
                // MainActivity a click does nothing.
                if ("gotoHomePage()".equals(funName)) {
                    if (WebViewFragment.this.activity instanceof MainActivity) {
                        ((MainActivity) WebViewFragment.this.activity).showFragment(new FavorFragment(), false);
                    }
                } else {
                    // For example, the action "goBack()" loads "javascript:goBack()", which calls
                    // that page function.
                    webView.loadUrl("javascript:" + funName);
                }
            }
        });
    }

    @Override
    public void showRightButton(String text, boolean show, String action) {
        topBarView.setRightAction(action);
        topBarView.setRightButton(text, show, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String funName = topBarView.getRightAction();
                webView.loadUrl("javascript:" + funName);
            }
        });
    }

    @Override
    public void setTitle(String title) {
        topBarView.setTitle(title);
    }

    @Override
    public void onUrlChanged(String url) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String funName = topBarView.getLeftAction();
            // Back is consumed only when a left action is set, and it runs that action the same
            // way as the left button; with an empty action the key goes to the base class.
            if (!StringUtils2.isEmpty(funName)) {
                if ("gotoHomePage()".equals(funName)) {
                    if (WebViewFragment.this.activity instanceof MainActivity) {
                        ((MainActivity) WebViewFragment.this.activity).showFragment(new FavorFragment(), false);
                    }
                } else {
                    webView.loadUrl("javascript:" + funName);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Loading is stopped before the base teardown runs.
        webView.stopLoading();
        super.onDestroy();
    }

    @Override
    public void onEvent(Object event) {
        super.onEvent(event);
        // The event bus delivers events of every type, so only JsCallEvent is handled here.
        if (event != null && event instanceof JsCallEvent) {
            JsCallEvent jsCallEvent = (JsCallEvent) event;
            // only handle events addressed to this fragment's WebView
            if (jsCallEvent.webViewHashCode == webView.hashCode()) {
                // For example, callback "onPick", name "O'Neil" and number "138 0000" load
                // javascript:onPick('O\'Neil','1380000'), and the activity carried by the event is
                // then closed.
                webView.loadUrl("javascript:" + jsCallEvent.callback + "('" + escapeJsString(jsCallEvent.contact.name) + "','" + escapeJsString(jsCallEvent.contact.number.replace(" ", "")) + "')");
                jsCallEvent.activity.finish();
            }
        }
    }

    /**
     * Runs on the main thread and passes the event's payload to WebViewEventHandler.
     */
    public void onEventMainThread(WebViewEvent webViewEvent) {
        WebViewEventHandler.handle(webViewEvent.getData());
    }

    /**
     * Escapes a value so it can sit inside a quoted script literal without ending it; a null value
     * is returned as null.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // The extra 16 characters leave room for escape sequences.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029' || c == '<' || c == '>' || c == '%') {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
