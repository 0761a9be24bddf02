package com.brinevik.service;

import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.params.RequestParams;

/**
 * The older screens' name for the request path: each request goes through HttpHelper, in the
 * same session, sealed with the key when one is given.
 */
public class HttpClient {

    public static void post(String url, RequestParams params, ResponseCallback callback, String key) {
        HttpHelper.requestTagged(url, params, callback, key);
    }

    public static void post(String url, RequestParams params, ResponseCallback callback) {
        post(url, params, callback, null);
    }

    public static void sendRequest(String url, RequestParams params, ResponseCallback callback, String key) {
        post(url, params, callback, key);
    }
}
