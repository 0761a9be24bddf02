package com.brinevik.mbank.psbc.android.widget.datepicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.TimePicker;

/**
 * Picks a time of day as HH:mm. On a screen it hands the time to its listener; opened by a web
 * page (CalendarPlugin) it hands it to the page's callback with the element's id.
 */
public class TimePickerDialog {

	public interface OnTimeSelectedListener {
		void onTimeSelected(TimePickerDialog dialog, String time);
	}

	private Activity activity;
	private WebView webView;
	private String elementId;
	private String callback;
	private String time;
	private OnTimeSelectedListener listener;
	private AlertDialog dialog;
	private TimePicker picker;

	public TimePickerDialog(Activity activity) {
		this(activity, null);
	}

	public TimePickerDialog(Activity activity, String time) {
		this.activity = activity;
		this.time = time;
	}

	public TimePickerDialog(Activity activity, WebView webView, String elementId, String callback, String time) {
		this(activity, time);
		this.webView = webView;
		this.elementId = elementId;
		this.callback = callback;
	}

	public void update(Activity activity, WebView webView, String elementId, String callback, String time) {
		this.activity = activity;
		this.webView = webView;
		this.elementId = elementId;
		this.callback = callback;
		this.time = time;
		show();
	}

	public TimePickerDialog setOnTimeSelectedListener(OnTimeSelectedListener listener) {
		this.listener = listener;
		return this;
	}

	public void showPicker() {
		show();
	}

	public void show() {
		picker = new TimePicker(activity);
		picker.setIs24HourView(true);
		if (time != null && time.matches("\\d{2}:\\d{2}")) {
			picker.setHour(Integer.parseInt(time.substring(0, 2)));
			picker.setMinute(Integer.parseInt(time.substring(3)));
		}
		dialog = new AlertDialog.Builder(activity).setView(picker)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						select(String.format("%02d:%02d", picker.getHour(), picker.getMinute()));
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * The time chosen, as the confirm button gives it.
	 */
	public void select(String time) {
		this.time = time;
		if (listener != null) {
			listener.onTimeSelected(this, time);
		}
		if (webView != null && callback != null) {
			webView.loadUrl("javascript:" + callback + "('" + elementId + "','" + time + "')");
		}
	}
}
