package com.brinevik.service;

/**
 * The older screens' server addresses, from the same settings as PathConfig.
 */
public class ServerConfig {

    public static String getUrl(String path) {
        return PathConfig.internalPath(path);
    }
}
