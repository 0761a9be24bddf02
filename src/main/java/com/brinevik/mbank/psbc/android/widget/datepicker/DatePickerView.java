package com.brinevik.mbank.psbc.android.widget.datepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date between min and max for a web page (CalendarPlugin) and hands it, in the page's
 * format, to the page's callback with the element's id.
 */
public class DatePickerView {

	private Activity activity;
	private String min;
	private String max;
	private String format;
	private WebView webView;
	private String elementId;
	private String callback;
	private String text;

	public DatePickerView(Activity activity, String min, String max, String format, WebView webView,
						  String elementId, String callback, String text) {
		update(activity, min, max, format, webView, elementId, callback, text, false);
	}

	public void update(Activity activity, String min, String max, String format, WebView webView,
					   String elementId, String callback, String text) {
		update(activity, min, max, format, webView, elementId, callback, text, true);
	}

	private void update(Activity activity, String min, String max, String format, WebView webView,
						String elementId, String callback, String text, boolean show) {
		this.activity = activity;
		this.min = min;
		this.max = max;
		this.format = format;
		this.webView = webView;
		this.elementId = elementId;
		this.callback = callback;
		this.text = text;
		if (show) {
			show();
		}
	}

	public void show() {
		final SimpleDateFormat sdf = new SimpleDateFormat(format);
		final DatePicker picker = new DatePicker(activity);
		try {
			picker.setMinDate(sdf.parse(min).getTime());
		} catch (Exception e) {
		}
		try {
			picker.setMaxDate(sdf.parse(max).getTime());
		} catch (Exception e) {
		}
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(sdf.parse(text));
			picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		} catch (Exception e) {
		}
		new AlertDialog.Builder(activity).setView(picker)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						Calendar c = Calendar.getInstance();
						c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
						select(c.getTime());
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * The date chosen, as the confirm button gives it.
	 */
	public void select(Date date) {
		text = new SimpleDateFormat(format).format(date);
		webView.loadUrl("javascript:" + callback + "('" + elementId + "','" + text + "')");
	}
}
