package com.brinevik.net;

import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Hands the outcome of a request, decoded as text in its encoding, to the thread that created the
 * handler (the main thread when that thread has no looper).
 */
public abstract class AsyncResponseHandler implements ResponseCallback {
    private final String encoding;
    private final Handler handler;

    public AsyncResponseHandler() {
        this("UTF-8");
    }

    public AsyncResponseHandler(String encoding) {
        this.encoding = encoding;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public abstract void onSuccess(int statusCode, Header[] headers, String body);

    public abstract void onFailure(int statusCode, Header[] headers, String body, Throwable error);

    /**
     * Runs after onSuccess or onFailure, on the same thread: the place to end a wait indicator.
     */
    public void onFinish() {
    }

    @Override
    public void sendSuccess(final int statusCode, final Header[] headers, final byte[] body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(statusCode, headers, text(body));
                onFinish();
            }
        });
    }

    @Override
    public void sendFailure(final int statusCode, final Header[] headers, final byte[] body, final Throwable error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(statusCode, headers, text(body), error);
                onFinish();
            }
        });
    }

    private String text(byte[] body) {
        if (body == null) return null;
        try {
            return new String(body, encoding);
        } catch (UnsupportedEncodingException e) {
            return new String(body);
        }
    }
}
