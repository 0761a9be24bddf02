package com.brinevik.mbank.psbc.android.activity.contacts;

/**
 * 通讯录的选择，交给发起选择的页面（webViewHashCode）的回调函数callback。
 */
public class JsCallEvent extends ContactRequest {
	public int webViewHashCode;
	public String callback;

	public JsCallEvent(int webViewHashCode, ContactsActivity activity, ContactBean contact, String callback) {
		super(webViewHashCode, activity, contact, callback);
		this.webViewHashCode = webViewHashCode;
		this.callback = callback;
	}
}
