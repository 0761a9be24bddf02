/*
 * A static front to one ConfiguredHttpClient, built when the class loads, whose session gets an
 * "android" user-agent header. Every request method forwards its arguments to that client, so all
 * callers share its session, cookies, interceptor and socket factory.
 */
package com.brinevik.service.http;

import android.content.Context;

import com.brinevik.net.ResponseCallback;
import com.brinevik.net.SessionClient;
import com.brinevik.service.params.RequestParams;

import java.util.List;

import org.apache.http.cookie.Cookie;

public class HttpHelper {
    private static ConfiguredHttpClient client;
    private static ConfiguredHttpClient.RequestInterceptor interceptor;

    static {
        client = new ConfiguredHttpClient(30000, 80000, 5);
        getSession().setHeader("user-agent", "android");
    }

    /**
     * Replaces the client's socket factory with PinnedSSLSocketFactory.createDefault, which
     * returns the library's default factory if the pinned one cannot be built.
     */
    public static void initSsl() {
        client.setSocketFactory(PinnedSSLSocketFactory.createDefault());
    }

    public static void requestWithContext(
            Context context, String url, RequestParams params,
            ResponseCallback callback, String encryptKey) {
        client.requestWithContext(context, url, params, callback, encryptKey);
    }

    /**
     * The interceptor is kept in a static field as well as handed to the client.
     */
    public static void setInterceptor(ConfiguredHttpClient.RequestInterceptor ri) {
        interceptor = ri;
        client.setInterceptor(ri);
    }

    public static void request(
            String url, RequestParams params,
            ResponseCallback callback) {
        client.request(url, params, callback);
    }

    public static void requestTagged(
            String url, RequestParams params,
            ResponseCallback callback, String encryptKey) {
        client.requestTagged(url, params, callback, encryptKey);
    }

    /**
     * Posts params, a request body given as text (a page's own request), as it is.
     */
    public static void postParams(
            String url, String params, ResponseCallback callback,
            String encryptKey) {
        client.post(url, params, callback, encryptKey);
    }

    public static void requestUrl(
            String url, String method, ResponseCallback callback,
            String encryptKey) {
        // Sends no Context and no params, only the URL and method.
        client.requestUrl(null, url, method, null, callback, encryptKey);
    }

    /**
     * Exposes the session so other classes, such as CaptchaLoader, run their own requests on the
     * same client.
     */
    public static SessionClient getSession() {
        return client.getSession();
    }

    public static List<Cookie> getCookies() {
        return client.getCookies();
    }

    public static void clearCookies() {
        client.clearCookies();
    }
}
