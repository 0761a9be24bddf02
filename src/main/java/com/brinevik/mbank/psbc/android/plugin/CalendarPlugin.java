/*
 * Opens native date or time pickers for a WebView page when JavaScript asks. showCalendarView
 * parses a JSON request on the UI thread and routes it by its "format" value: exactly "HH:mm" goes
 * to showTimePicker, and any other value or no value goes to showDatePicker. Each picker is kept
 * in a field after it is first shown and is refreshed with update on later requests, so one dialog
 * instance serves repeated calls. The WebView, element id and callback name are passed to the
 * pickers so they can report the chosen value back to the page.
 */
package com.brinevik.mbank.psbc.android.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brinevik.android.js.JsBridge;
import com.brinevik.android.widget.calendar.CalendarWidget;
import com.brinevik.mbank.psbc.android.widget.datepicker.DatePickerView;
import com.brinevik.mbank.psbc.android.widget.datepicker.TimePickerDialog;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历插件
 */
public class CalendarPlugin extends JsBridge {
    private Activity activity;
    private WebView webView;

    public CalendarPlugin(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void showCalendarView(final String json) {
        // JavascriptInterface methods run on a WebView background thread, but dialogs must be
        // built on the UI thread, so all work is posted here. Malformed JSON ends the request with
        // no picker and no reply.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jo = new JSONObject(json);
                    String format = "";
                    if (jo.has("format")) {
                        format = jo.getString("format");
                    }
                    if (format.equals("HH:mm")) {
                        showTimePicker(jo);
                    } else {
                        showDatePicker(jo);
                    }

                } catch (JSONException e) {
                }

            }
        });
    }

    /**
     * Time-picker state lives in fields and outlives each call; elementId and callbackName carry
     * over to the next time request.
     */
    TimePickerDialog timePickerView;
    String elementId;
    String callbackName;
    private void showTimePicker(JSONObject jo) throws JSONException {
        String text = "";
        String format = "";
        // id and callback keep their previous values when missing
        if (jo.has("id")) {
            this.elementId = jo.getString("id");
        }
        if (jo.has("text")) {
            text = jo.getString("text");
        }
        if (jo.has("format")) {
            format = jo.getString("format");
        }
        if (jo.has("callback")) {
            this.callbackName = jo.getString("callback");
        }
        if (calendarWidget != null) {//隐藏日期选择器
            calendarWidget.dismiss();
            calendarWidget = null;
        }
        // The first time request builds and shows the dialog; later ones reuse it through update,
        // so a second dialog is never stacked.
        if (timePickerView == null) {
            timePickerView = new TimePickerDialog(activity, webView, elementId, callbackName, text);
            timePickerView.show();
        } else {
            timePickerView.update(activity, webView, elementId, callbackName, text);
        }
    }

    CalendarWidget calendarWidget;
    DatePickerView datePickerView;
    @SuppressLint("SimpleDateFormat")
    private void showDatePicker(JSONObject jo) throws JSONException {
        // These are locals, and this elementId hides the field of the same name, so date requests
        // never change what the time picker reuses. Missing keys fall back to these defaults.
        String elementId = "";
        String callbackFunc = "";
        String dateText = "";
        String format = "";
        String min = "";
        String max = "";
        if (jo.has("id")) {
            elementId = jo.getString("id");
        }
        if (jo.has("text")) {
            dateText = jo.getString("text");
        }
        if (jo.has("format")) {
            format = jo.getString("format");
        }
        if (jo.has("callback")) {
            callbackFunc = jo.getString("callback");
        }
        if(jo.has("min")){
            min = jo.getString("min");
        }
        if(jo.has("max")){
            max = jo.getString("max");
        }

        // The parsed values are thrown away, so parsing only checks that text, and min and max
        // when given, can be read with the requested pattern. Any failure returns without showing
        // or updating the picker.
        SimpleDateFormat sdf= new SimpleDateFormat(format);
        try {
            sdf.parse(dateText);
            if (!min.isEmpty()) {
                sdf.parse(min);
            }
            if (!max.isEmpty()) {
                sdf.parse(max);
            }
        } catch (Exception e) {
            return;
        }

        if (datePickerView == null) {
            datePickerView = new DatePickerView(this.activity, min, max, format, this.webView, elementId, callbackFunc, dateText);
            datePickerView.show();
        } else {
            datePickerView.update(this.activity, min, max, format, this.webView, elementId, callbackFunc, dateText);
        }
    }
}
