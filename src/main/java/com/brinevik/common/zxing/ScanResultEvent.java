package com.brinevik.common.zxing;

import android.app.Activity;

/**
 * 扫描结果事件：CaptureActivity 扫到的文字，交给打开它的页面（按 WebView 的 hashCode 认领）。
 * The subscriber calls the page's callback with the result and finishes the scanner.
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
