package com.brinevik.android.widget.calendar;

import android.app.Dialog;
import android.content.Context;

/**
 * The date picker a web page had open; CalendarPlugin closes it before showing the time picker.
 */
public class CalendarWidget extends Dialog {

	public CalendarWidget(Context context) {
		super(context);
	}
}
