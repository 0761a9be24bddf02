/*
 * A single-button blocking dialog built on ProgressDialog. The title, message, status and confirm
 * label are stored through setters and written into the views in onCreate, and again on every
 * show. The one button reports back through OnConfirmListener. The back key and outside touches do
 * not close the dialog, so the caller's onConfirm handler decides what happens next. The
 * constructor flag is read only in onCreate, where it decides whether the message gravity is
 * changed.
 */
package com.brinevik.mbank.psbc.android.activity.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;

public class ForceUpdateDialog extends ProgressDialog {
	
	private OnConfirmListener callback;
	private String titleText;
	private String messageText;
	private String statusText;
	private String confirmText;
	private TextView titleView;
	private TextView confirmView;
	private TextView messageView;
	private TextView statusView;
	private LinearLayout sureLayout;
	/**
	 * Read once in onCreate: false makes onCreate set the message gravity to Gravity.CENTER, and
	 * true leaves the layout's own gravity.
	 */
	private boolean  centerMessage  = false;
	
	public ForceUpdateDialog(Context context, boolean centerMessage) {
		super(context);
		this.centerMessage = centerMessage;
	}

	public interface OnConfirmListener {
		void onConfirm();
	}
	
	/**
	 * Only the confirm layout id is handled. The listener is attached to that layout, so a tap
	 * anywhere on it calls onConfirm; the callback must be set before then.
	 */
	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_sure_ll:
				callback.onConfirm();
				break;

			default:
				break;
			}
		}	
	}

	public void setCallback(OnConfirmListener callback) {
		this.callback = callback;
	}
	
	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}
	
	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}
	
	/**
	 * A null argument is ignored, so an earlier label stays. If no label is ever set, the layout's
	 * own confirm text is shown.
	 */
	public void setConfirmText(String confirmText){
		if(confirmText!=null){
			this.confirmText = confirmText;
		}
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_force_update);
		titleView = (TextView) findViewById(R.id.sc_dialog_title_txt);
		messageView = (TextView) findViewById(R.id.sc_dialog_msg_txt);
		statusView = (TextView) findViewById(R.id.tvNetStatus);
		
		sureLayout = (LinearLayout) findViewById(R.id.dialog_sure_ll);
		confirmView = (TextView) findViewById(R.id.tvDialogConfirm);

		titleView.setText(titleText);
		statusView.setText(statusText);
		messageView.setText(messageText);
		if(confirmText!=null){
			confirmView.setText(confirmText);
		}
		
		if(!centerMessage) {
			messageView.setGravity(Gravity.CENTER);
		}
		sureLayout.setOnClickListener(new ButtonClickListener());
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * Returning true consumes the back key; all other keys get ProgressDialog's normal handling.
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
	 * Refreshes the texts whether or not the dialog was already visible. super.show runs only
	 * while the dialog is hidden, and the first call also runs onCreate, so the views exist before
	 * they are written.
	 */
	@Override
	public void show() {
		if (!isShowing()) {
			super.show();
		}
		titleView.setText(titleText);
		statusView.setText(statusText);
		messageView.setText(messageText);
		if(confirmText!=null){
			confirmView.setText(confirmText);
		}
	}
	
}
