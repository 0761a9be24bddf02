package com.brinevik.service.http;

import com.brinevik.net.AsyncResponseHandler;

import org.apache.http.Header;

/**
 * Hands a page's request its raw answer, decrypted with the request's key, together with the
 * name of the page's callback function.
 */
public abstract class ResponseCallback extends AsyncResponseHandler {
    private static ResponseDecryptor decryptor = null;

    private final String key;
    public String successFunc;
    public String failureFunc;

    public static void setDecryptor(ResponseDecryptor d) {
        decryptor = d;
    }

    public ResponseCallback(String key) {
        this.key = key;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        // Same rule as JsonResponseHandler: a body that starts with "{" is plain JSON.
        if (key != null && decryptor != null && body != null && !body.startsWith("{"))
            body = decryptor.decrypt(body, key);
        onSuccess(statusCode, body, successFunc);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        onFailure(statusCode, failureFunc != null ? failureFunc : String.valueOf(error));
    }

    public abstract void onSuccess(int statusCode, String body, String callbackFunc);

    public abstract void onFailure(int statusCode, String error);
}
