package com.brinevik.mbank.psbc.utils;

import com.brinevik.service.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the older screens' requests: the service and the header, then each parameter, which goes
 * into the request and into the caller's map beside it. The server knows the user by the session
 * cookie; the token is the device's.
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

    public static Map<String, String> buildHeader() {
        return createHeader();
    }

    public static Map<String, String> defaultHeader() {
        return createHeader();
    }

    public static Map<String, String> getNoLoginUser() {
        return createHeader();
    }

    public static RequestParams setService(RequestParams params, String service, Map<String, String> header) {
        params.setHeader(service, header);
        return params;
    }

    public static RequestParams build(RequestParams params, String service, String token) {
        Map<String, String> header = createHeader();
        header.put("token", token);
        return setService(params, service, header);
    }

    public static RequestParams buildRequest(RequestParams params, String service, Map<String, String> header) {
        return setService(params, service, header);
    }

    public static RequestParams setMethod(RequestParams params, String service, Map<String, String> header) {
        return setService(params, service, header);
    }

    public static RequestParams putParam(RequestParams params, Map<String, String> map, String key, String value) {
        map.put(key, value);
        params.put(key, value);
        return params;
    }

    public static RequestParams addParam(RequestParams params, Map<String, String> map, String key, String value) {
        return putParam(params, map, key, value);
    }
}
