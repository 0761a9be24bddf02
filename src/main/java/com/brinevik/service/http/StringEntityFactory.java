/*
 * Wraps a string as a UTF-8 HttpEntity, returning null for a null or empty string or if the
 * charset is unsupported.
 */
package com.brinevik.service.http;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public class StringEntityFactory {

    private static String charset = "UTF-8";

    public static HttpEntity toEntity(String value) {
        HttpEntity entity = null;
        if (value == null || value.equals("")) return null;

        try {
            entity = new StringEntity(value, charset);
        } catch (UnsupportedEncodingException e) {
        }
        return entity;
    }
}
