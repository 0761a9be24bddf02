package com.brinevik.common.zxing;

import android.app.Activity;

/**
 * 扫一扫的结果，交给发起扫描的页面（webViewHash）的回调函数callback。
 */
public class ScanResultEvent {
    public int webViewHash;
    public Activity activity;
    public String result;
    public String callback;

    public ScanResultEvent(int webViewHash, Activity activity, String result, String callback) {
        this.webViewHash = webViewHash;
        this.activity = activity;
        this.result = result;
        this.callback = callback;
    }
}
