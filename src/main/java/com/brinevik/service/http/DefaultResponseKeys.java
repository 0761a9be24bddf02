/*
 * Supplies the JSON field names that JsonResponseHandler reads by default: "success" for the flag,
 * "message" for text and "result" for the payload.
 */
package com.brinevik.service.http;

import com.brinevik.service.http.JsonResponseHandler.ResponseKeys;

public class DefaultResponseKeys implements ResponseKeys {

    public DefaultResponseKeys() {
    }

    @Override
    public String successKey() {
        return "success";
    }

    @Override
    public String messageKey() {
        return "message";
    }

    @Override
    public String resultKey() {
        return "result";
    }

}
