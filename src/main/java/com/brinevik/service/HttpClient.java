package com.brinevik.service;

import com.brinevik.service.http.HttpHelper;

/**
 * The older screens' requests, sent through HttpHelper's shared session, encrypted with the key
 * given.
 */
public class HttpClient {

    public static void post(String url, RequestParams params, ResponseCallback callback, String key) {
        HttpHelper.requestTagged(url, params, callback, key);
    }
}
