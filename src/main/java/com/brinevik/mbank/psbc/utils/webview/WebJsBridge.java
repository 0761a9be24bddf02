package com.brinevik.mbank.psbc.utils.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinevik.android.js.JsBridge;
import com.brinevik.mbank.psbc.utils.webcache.WebCacheInterceptor;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * h5和app的桥：设置WebView，按页面调用的名字注册插件，把页面的加载过程告诉监听者。
 * 页面的调用 Name.method(args) 经WebView的JavaScript接口到达以Name注册的插件；
 * 不支持接口的WebView里，页面以 prompt("jsbridge:Name.method", JSON参数数组) 调用，由call()转交。
 */
public class WebJsBridge {

    public static final String PROMPT_PREFIX = "jsbridge:";

    public interface JsBridgeListener {
        void onPageError(int errorCode, String description);

        void onPageStarted(String url);

        void onPageFinished(String url);

        void onUrlChanged(String url);
    }

    protected final Activity activity;
    protected final WebView webView;
    private final Map<String, Object> plugins = new HashMap<String, Object>();
    private JsBridgeListener listener;
    private WebCacheInterceptor webCache;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public WebJsBridge(Activity activity, WebView webView, JsBridge nativePlugin) {
        this.activity = activity;
        this.webView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (listener != null) listener.onUrlChanged(url);
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) listener.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) listener.onPageError(errorCode, description);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return webCache != null ? webCache.intercept(url) : null;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                if (message == null || !message.startsWith(PROMPT_PREFIX)) return false;
                String call = message.substring(PROMPT_PREFIX.length());
                int dot = call.indexOf('.');
                if (dot < 0) { result.cancel(); return true; }
                result.confirm(call(call.substring(0, dot), call.substring(dot + 1), defaultValue));
                return true;
            }
        });
        if (nativePlugin != null) addJavascriptInterface(nativePlugin, "SysClientJs");
    }

    public void setListener(JsBridgeListener listener) {
        this.listener = listener;
    }

    public void setWebCache(WebCacheInterceptor webCache) {
        this.webCache = webCache;
    }

    /**
     * 把app会话的cookie交给WebView，页面的请求与app同一会话。
     */
    public void setCookies(List<Cookie> cookies) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        if (cookies == null) return;
        for (Cookie cookie : cookies) {
            String domain = cookie.getDomain() == null ? "" : cookie.getDomain().replaceFirst("^\\.", "");
            manager.setCookie((cookie.isSecure() ? "https://" : "http://") + domain,
                    cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain()
                            + "; path=" + (cookie.getPath() == null ? "/" : cookie.getPath())
                            + (cookie.isSecure() ? "; secure" : ""));
        }
        manager.flush();
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object plugin, String name) {
        plugins.put(name, plugin);
        webView.addJavascriptInterface(plugin, name);
    }

    /**
     * 页面对插件name的方法method的调用，参数是JSON数组；只调用标有@JavascriptInterface的方法。
     * 返回方法的结果（文字），无此插件、方法或参数不合时返回null。
     */
    public String call(String name, String method, String jsonArgs) {
        Object plugin = plugins.get(name);
        if (plugin == null) return null;
        try {
            JSONArray args = jsonArgs == null || jsonArgs.length() == 0 ? new JSONArray() : new JSONArray(jsonArgs);
            for (Method m : plugin.getClass().getMethods()) {
                if (!m.getName().equals(method) || m.getParameterTypes().length != args.length()
                        || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
                Class<?>[] types = m.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    if (types[i] == boolean.class) values[i] = args.getBoolean(i);
                    else if (types[i] == int.class) values[i] = args.getInt(i);
                    else if (types[i] == double.class) values[i] = args.getDouble(i);
                    else values[i] = args.isNull(i) ? null : args.getString(i);
                }
                Object result = m.invoke(plugin, values);
                return result == null ? null : String.valueOf(result);
            }
        } catch (JSONException e) {
        } catch (ReflectiveOperationException e) {
        }
        return null;
    }
}
