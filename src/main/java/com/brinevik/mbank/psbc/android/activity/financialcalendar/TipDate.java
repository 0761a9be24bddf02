package com.brinevik.mbank.psbc.android.activity.financialcalendar;

/**
 * A marked day of the calendar, as yyyyMMdd.
 */
public class TipDate {

	private String date;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
