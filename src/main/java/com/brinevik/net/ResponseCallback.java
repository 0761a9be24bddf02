package com.brinevik.net;

import org.apache.http.Header;

/**
 * Receives the outcome of one request from the session client: the status, headers and raw body
 * of an answer, or the error that stopped it.
 */
public interface ResponseCallback {
    void sendSuccess(int statusCode, Header[] headers, byte[] body);

    void sendFailure(int statusCode, Header[] headers, byte[] body, Throwable error);
}
