package com.brinevik.mbank.psbc.android.event;

import android.app.Activity;

/**
 * A city chosen for a web page: its name and id as JSON, for the page's callback, and the hash
 * code of the screen that asked.
 */
public class CityResultEvent {

	private final Activity source;
	private final String callback;
	private final String result;
	private final int hashCode;

	public CityResultEvent(Activity source, String callback, String result, int hashCode) {
		this.source = source;
		this.callback = callback;
		this.result = result;
		this.hashCode = hashCode;
	}

	public String getCallback() {
		return callback;
	}

	public String getResult() {
		return result;
	}
}
