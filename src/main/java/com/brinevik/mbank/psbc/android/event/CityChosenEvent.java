package com.brinevik.mbank.psbc.android.event;

import android.app.Activity;

/**
 * A city chosen by name, for the callback the caller gave.
 */
public class CityChosenEvent {

	private final Activity source;
	private final String callback;
	private final String cityName;

	public CityChosenEvent(Activity source, String callback, String cityName) {
		this.source = source;
		this.callback = callback;
		this.cityName = cityName;
	}

	public String getCityName() {
		return cityName;
	}
}
