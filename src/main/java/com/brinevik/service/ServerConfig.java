package com.brinevik.service;

/**
 * The older screens' name for PathConfig, with the names they call it by: the server's address
 * and the addresses of its services, pages and pictures.
 */
public class ServerConfig extends PathConfig {

    /** A service or page of the server: its address joined with path. */
    public static String getUrl(String path) {
        return internalPath(path);
    }

    public static String getFullUrl(String path) {
        return getUrl(path);
    }

    public static String getServiceUrl(String path) {
        return getUrl(path);
    }

    public static String getServerUrl(String path) {
        return getUrl(path);
    }

    public static String getRequestUrl(String path) {
        return getUrl(path);
    }

    public static String getPageUrl(String path) {
        return getUrl(path);
    }

    public static String getServerUrl() {
        return getServerHost();
    }

    /** The default pictures' address; its callers take "default" out for the others. */
    public static String getResourceUrl() {
        return getRootDir();
    }

    public static String getResourceUrl(String path) {
        return getResourceUrl() + "/" + path;
    }

    public static String getWebUrl() {
        return getResourceUrl();
    }

    /** A picture (an advert's FILE_PATH): the pictures' address joined with path. */
    public static String getFileUrl(String path) {
        return cachePath(path);
    }
}
