package com.brinevik.service;

import com.brinevik.service.http.JsonResponseHandler;

/**
 * The older screens' answer handler: the result read as the type given, and a failure's code as
 * text.
 */
public abstract class ResponseCallback extends JsonResponseHandler<Object> {

    @SuppressWarnings("unchecked")
    public ResponseCallback(Class<?> type, String key) {
        super((Class<Object>) type, key);
    }

    public ResponseCallback(Class<?> type) {
        this(type, null);
    }

    @Override
    public void onFailure(int statusCode, String message) {
        onFailure(String.valueOf(statusCode), message);
    }

    public abstract void onFailure(String errorCode, String errorMsg);

    public Result2 getAppRes() {
        return getResult();
    }
}
