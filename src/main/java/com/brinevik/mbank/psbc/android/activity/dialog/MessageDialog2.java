package com.brinevik.mbank.psbc.android.activity.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;

/**
 * Message dialog with a title, a message and one button. A tap on the button goes to the listener,
 * which closes the dialog when it is done; with no listener the tap closes it. The setters stand
 * under the several names the callers use.
 */
public class MessageDialog2 extends android.app.Dialog {

	private TextView titleView;
	private TextView messageView;
	private TextView buttonView;
	private ConfirmListener listener;

	public interface ConfirmListener {
		void onConfirm();
	}

	/**
	 * The listener form whose one method is named for the button.
	 */
	public interface ButtonListener extends ConfirmListener {
		void onButtonClick();

		@Override
		default void onConfirm() {
			onButtonClick();
		}
	}

	public MessageDialog2(Context context) {
		super(context, R.style.MyProgressDialog);
		setContentView(R.layout.dialog_message);
		titleView = (TextView) findViewById(R.id.dialog_message_tv_title);
		messageView = (TextView) findViewById(R.id.dialog_message_tv_msg);
		buttonView = (TextView) findViewById(R.id.dialog_message_tv_confirm);
		buttonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onConfirm();
				} else {
					dismiss();
				}
			}
		});
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setTitleText(CharSequence title) {
		setTitle(title);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	public void setMessageText(CharSequence message) {
		setMessage(message);
	}

	public void setContentText(CharSequence message) {
		setMessage(message);
	}

	public void setButtonText(CharSequence text) {
		buttonView.setText(text);
	}

	public void setConfirmText(CharSequence text) {
		setButtonText(text);
	}

	public void setButton(CharSequence text) {
		setButtonText(text);
	}

	public void setPositiveText(CharSequence text) {
		setButtonText(text);
	}

	public void setConfirmListener(ConfirmListener listener) {
		this.listener = listener;
	}

	public void setOnConfirmListener(ConfirmListener listener) {
		setConfirmListener(listener);
	}

	public void setListener(ConfirmListener listener) {
		setConfirmListener(listener);
	}

	public void setCallback(ConfirmListener listener) {
		setConfirmListener(listener);
	}
}
