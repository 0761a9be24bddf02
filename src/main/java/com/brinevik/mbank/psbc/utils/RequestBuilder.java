package com.brinevik.mbank.psbc.utils;

import com.brinevik.service.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the older screens' requests: the service, then each parameter. The server knows the user
 * by the session cookie; the token is the device's.
 */
public class RequestBuilder {

    public static String getToken() {
        return SessionManager.getInstance().getDeviceToken();
    }

    public static Map<String, String> createHeader() {
        Map<String, String> header = new LinkedHashMap<String, String>();
        header.put("token", getToken());
        return header;
    }

    public static RequestParams build(RequestParams params, String service, String token) {
        return new RequestParams(service);
    }

    public static RequestParams buildRequest(RequestParams params, String service, Map<String, String> header) {
        return build(params, service, header.get("token"));
    }

    public static RequestParams addParam(RequestParams params, Map<String, String> map, String key, String value) {
        map.put(key, value);
        params.put(key, value);
        return params;
    }
}
