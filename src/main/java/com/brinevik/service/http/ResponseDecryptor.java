package com.brinevik.service.http;

/**
 * Turns an encrypted response body back into text with the key its request was sent with.
 */
public interface ResponseDecryptor {
    String decrypt(String src, String key);
}
