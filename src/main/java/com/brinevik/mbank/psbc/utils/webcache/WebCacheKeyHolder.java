/*
 * Process-wide singleton that holds a key string. The key passed on the first getInstance call is
 * kept, and the arguments of later calls are ignored.
 */
package com.brinevik.mbank.psbc.utils.webcache;

/**
 * 密钥持有者
 */
public class WebCacheKeyHolder {

    private static WebCacheKeyHolder instance;
    private String key;

    private WebCacheKeyHolder(String key) {
        this.key = key;
    }

    public static synchronized WebCacheKeyHolder getInstance(String key) {
        if (instance == null) {
            instance = new WebCacheKeyHolder(key);
        }
        return instance;
    }

}
