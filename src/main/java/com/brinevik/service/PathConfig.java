/*
 * Holds the app's directory roots and server root as static strings that are set during setup and
 * read anywhere, and joins relative paths onto them. setInternalDir also keeps the first non-empty
 * value it receives as the original host, while the current value serves as both internal
 * directory and server host.
 */
package com.brinevik.service;

import com.brinevik.utils.StringUtils2;

import java.io.File;

public class PathConfig {

    private static String rootDir = "";
    private static String cacheDir = "";
    private static String internalDir = "";
    private static String externalDir = "";
    private static String tempDir = "";
    private static String sdDir = "";
    private static String originalHost = "";

    public static String getRootDir() {
        return rootDir;
    }

    public static void setRootDir(String rootDir) {
        PathConfig.rootDir = rootDir;
    }

    public static String getInternalDir() {
        return internalDir;
    }

    public static void setInternalDir(String internalDir) {
        // Only a non-empty value sticks: if the first call passes an empty string, the next call
        // records its value instead.
        if (originalHost.isEmpty()) {
            originalHost = internalDir;
        }
        PathConfig.internalDir = internalDir;
    }

    /**
     * The service root first set, the address the code and its pages name; getServerHost is the
     * one the app uses now (after a server setting).
     */
    public static String getOriginalHost() {
        return originalHost;
    }

    /**
     * Returns the current internal directory value, which may differ from getOriginalHost after a
     * later setInternalDir call.
     */
    public static String getServerHost() {
        return internalDir;
    }

    public static String getExternalDir() {
        return externalDir;
    }

    public static void setExternalDir(String externalDir) {
        PathConfig.externalDir = externalDir;
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    public static void setCacheDir(String cacheDir) {
        PathConfig.cacheDir = cacheDir;
    }

    public static void setSdDir(String sdDir) {
        PathConfig.sdDir = sdDir;
    }

    public static void setTempDir(String tempDir) {
        PathConfig.tempDir = tempDir;
    }

    /**
     * Joins path onto the root with exactly one separator: root "/data" with "img/a.png" or with
     * "/img/a.png" gives "/data/img/a.png", and a path that StringUtils2.isEmpty treats as empty
     * gives "". The four methods below work the same way on their own roots.
     */
    public static String internalPath(String path) {
        return StringUtils2.isEmpty(path) ? "" : path.startsWith("/") ? internalDir + path : internalDir + File.separator + path;
    }

    public static String cachePath(String path) {
        return StringUtils2.isEmpty(path) ? "" : path.startsWith("/") ? cacheDir + path : cacheDir + File.separator + path;
    }

    public static String externalPath(String path) {
        return StringUtils2.isEmpty(path) ? "" : path.startsWith("/") ? externalDir + path : externalDir + File.separator + path;
    }

    public static String sdPath(String path) {
        return StringUtils2.isEmpty(path) ? "" : path.startsWith("/") ? sdDir + path : sdDir + File.separator + path;
    }

    public static String tempPath(String path) {
        return StringUtils2.isEmpty(path) ? "" : path.startsWith("/") ? tempDir + path : tempDir + File.separator + path;
    }
}
