/*
 * A two-button confirmation dialog built on ProgressDialog. Callers store the title, message,
 * status and optional button labels through setters, then call show; the user's choice comes back
 * through an OnButtonClickListener. onCreate inflates the layout, caches the views and writes the
 * stored text once. show writes the stored text again on every call, so setters used after the
 * first display take effect at the next show. Back presses and touches outside the dialog do not
 * close it, so it stays up until the caller dismisses it, typically from onSure or onCancel.
 */
package com.brinevik.mbank.psbc.android.activity.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;

public class ConfirmCancelDialog extends ProgressDialog {
	
	/**
	 * Must be set before either button is tapped, because onClick calls it directly.
	 */
	private OnButtonClickListener callback;
	private String titleText;
	private String messageText;
	private String statusText;
	private String sureLabel;
	private String cancelLabel;
	private TextView titleView;
	private TextView messageView;
	private TextView statusView;
	private TextView sureButtonView;
	private TextView cancelButtonView;
	private LinearLayout sureLayout;
	private LinearLayout cancelLayout;
	
	public ConfirmCancelDialog(Context context) {
		super(context);
	}

	public interface OnButtonClickListener {
		void onSure();
		void onCancel();
	}
	
	/**
	 * Routes taps by view id: the sure layout calls onSure, the cancel layout calls onCancel, and
	 * other ids are ignored. The listener sits on the two LinearLayouts rather than the TextViews,
	 * so the whole button area reacts.
	 */
	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sc_dialog_sure_ll:
				callback.onSure();
				break;
			case R.id.sc_dialog_cancel_ll:
				callback.onCancel();
				break;
			default:
				break;
			}
		}	
	}

	public void setCallback(OnButtonClickListener callback) {
		this.callback = callback;
	}
	
	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}
	
	/**
	 * A null argument leaves that label as it was, so one label can change alone; for example,
	 * setButtonLabels(null, "Later") keeps the sure label. A label that is never set keeps the
	 * layout's own text.
	 */
	public void setButtonLabels(String sureText, String cancelText) {
		if(sureText!=null){
			this.sureLabel = sureText;
		}
		if(cancelText!=null){
			this.cancelLabel = cancelText;
		}
	}
	
	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up only here. The first show runs onCreate before show writes to them,
		// so the fields are filled in time.
		setContentView(R.layout.dialog_opt_update);
		sureButtonView = (TextView) findViewById(R.id.dialog_sure_tv);
		cancelButtonView = (TextView) findViewById(R.id.dialog_cancel_tv);
		titleView = (TextView) findViewById(R.id.sc_dialog_title_txt);
		messageView = (TextView) findViewById(R.id.sc_dialog_msg_txt);
		statusView = (TextView) findViewById(R.id.tvNetStatus);
		sureLayout = (LinearLayout) findViewById(R.id.sc_dialog_sure_ll);
		cancelLayout = (LinearLayout) findViewById(R.id.sc_dialog_cancel_ll);
		cancelLayout = (LinearLayout) findViewById(R.id.sc_dialog_cancel_ll);
		
		titleView.setText(titleText);
		statusView.setText(statusText);
		sureLayout.setOnClickListener(new ButtonClickListener());
		cancelLayout.setOnClickListener(new ButtonClickListener());
		messageView.setText(messageText);
		if(sureLabel!=null){
			sureButtonView.setText(sureLabel);
		}
		if(cancelLabel!=null){
			cancelButtonView.setText(cancelLabel);
		}
		
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Returning true consumes the back key; all other keys fall through to ProgressDialog's normal
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键时不让dialog关闭
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * super.show runs only while the dialog is hidden. Calling show on an open dialog therefore
	 * just refreshes the texts from the fields; for example, setMessageText followed by show
	 * updates the message in place.
	 */
	@Override
	public void show() {
		if (!isShowing()) {
			super.show();
		}
		titleView.setText(titleText);
		statusView.setText(statusText);
		messageView.setText(messageText);
		if(sureLabel!=null){
			sureButtonView.setText(sureLabel);
		}
		if(cancelLabel!=null){
			cancelButtonView.setText(cancelLabel);
		}
	}
	
}
