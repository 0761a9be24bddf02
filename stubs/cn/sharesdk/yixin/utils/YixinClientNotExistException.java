/*
 * Stand-in for ShareSDK's error of a missing Yixin client (a share service, not served).
 */
package cn.sharesdk.yixin.utils;

public class YixinClientNotExistException extends Exception {
    public YixinClientNotExistException() {
        super("Yixin client is not installed");
    }
}
