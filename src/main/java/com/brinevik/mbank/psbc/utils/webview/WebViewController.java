package com.brinevik.mbank.psbc.utils.webview;

import android.app.Activity;
import android.webkit.WebView;

import com.brinevik.android.js.JsBridge;

/**
 * WebJsBridge under the names the online-service and third-page screens use.
 */
public class WebViewController extends WebJsBridge {

    public interface WebPageListener {
        void onUrlRequested(String url);

        void onPageStarted2(String url);

        void onPageFinished2(String url);

        void onError(int errorCode, String description);
    }

    public WebViewController(Activity activity, WebView webView, JsBridge nativePlugin) {
        super(activity, webView, nativePlugin);
    }

    public void setPageListener(final WebPageListener pageListener) {
        setListener(new JsBridgeListener() {
            @Override
            public void onPageError(int errorCode, String description) {
                pageListener.onError(errorCode, description);
            }

            @Override
            public void onPageStarted(String url) {
                pageListener.onPageStarted2(url);
            }

            @Override
            public void onPageFinished(String url) {
                pageListener.onPageFinished2(url);
            }

            @Override
            public void onUrlChanged(String url) {
                pageListener.onUrlRequested(url);
            }
        });
    }

    public void addJsInterface(Object plugin, String name) {
        addJavascriptInterface(plugin, name);
    }
}
