package com.brinevik.service;

import com.brinevik.service.http.JsonResponseHandler;

/**
 * The older screens' callback: the answer's result read as the given type, a failure with its
 * code as text.
 */
public abstract class ResponseCallback extends JsonResponseHandler<Object> {

    public ResponseCallback(Class type, String key) {
        super(type, key);
    }

    public ResponseCallback(Class type) {
        this(type, null);
    }

    @Override
    public void onFailure(int statusCode, String message) {
        onFailure(String.valueOf(statusCode), message);
    }

    public abstract void onFailure(String errorCode, String message);

    public Result2 getAppRes() {
        return getResult();
    }
}
