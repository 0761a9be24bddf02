package com.brinevik.mbank.psbc.utils;

import com.brinevik.service.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a channel request the older way: the service and the header are given after the request
 * is made, and each parameter goes into the request and into the caller's map beside it.
 */
public class RequestBuilder {

    /** The header fields that every request of the app carries. */
    public static Map<String, String> buildHeader() {
        Map<String, String> header = new LinkedHashMap<String, String>();
        header.put("staticData", "false");
        header.put("option", "");
        return header;
    }

    public static Map<String, String> createHeader() {
        return buildHeader();
    }

    public static Map<String, String> defaultHeader() {
        return buildHeader();
    }

    public static Map<String, String> getToken() {
        return buildHeader();
    }

    public static Map<String, String> getNoLoginUser() {
        return buildHeader();
    }

    public static RequestParams setService(RequestParams params, String service, Map<String, String> header) {
        params.setHeader(service, header);
        return params;
    }

    public static RequestParams build(RequestParams params, String service, Map<String, String> header) {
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
