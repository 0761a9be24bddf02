package com.brinevik.service.params;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The body of one request to the channel: a header naming the service and a payload of its
 * parameters, sent as {"header":{"service":...,"staticData":"false","option":"","_t":...},
 * "payload":{...}}.
 */
public class RequestParams {
    private final Map<String, String> header = new LinkedHashMap<String, String>();
    private final Map<String, String> payload = new LinkedHashMap<String, String>();

    public RequestParams(String service) {
        header.put("service", service);
        header.put("staticData", "false");
        header.put("option", "");
    }

    /**
     * Names the service, and sets header fields, after the request is made (RequestBuilder).
     */
    public void setHeader(String service, Map<String, String> fields) {
        header.putAll(fields);
        header.put("service", service);
    }

    public void put(String key, String value) {
        payload.put(key, value);
    }

    /**
     * The JSON text of the request; "_t", the time of sending, keeps answers from being cached.
     */
    public String toJson() {
        header.put("_t", String.valueOf(System.currentTimeMillis()));
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("header", header);
        body.put("payload", payload);
        return new Gson().toJson(body);
    }
}
