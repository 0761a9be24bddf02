package com.brinevik.mbank.psbc.android.activity.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;

/**
 * Dialog with a title, a message and two buttons. A tap goes to the listener, the left (first)
 * button as onConfirm and the right as onCancel, and the listener closes the dialog; with no
 * listener a tap closes it. The setters stand under the several names the callers use.
 */
public class ConfirmDialog extends android.app.Dialog {

	private TextView titleView;
	private TextView messageView;
	private TextView leftButton;
	private TextView rightButton;
	private ConfirmDialogListener listener;

	/**
	 * Callers implement either onConfirm/onCancel or onLeftClick/onRightClick: the first pair
	 * hands on to the second.
	 */
	public interface ConfirmDialogListener {
		default void onConfirm() {
			onLeftClick();
		}

		default void onCancel() {
			onRightClick();
		}

		default void onLeftClick() {
		}

		default void onRightClick() {
		}
	}

	public interface ConfirmListener extends ConfirmDialogListener {
	}

	public ConfirmDialog(Context context) {
		super(context, R.style.MyProgressDialog);
		setContentView(R.layout.dialog_confirm);
		titleView = (TextView) findViewById(R.id.dialog_confirm_tv_title);
		messageView = (TextView) findViewById(R.id.dialog_confirm_tv_msg);
		leftButton = (TextView) findViewById(R.id.dialog_confirm_tv_left);
		rightButton = (TextView) findViewById(R.id.dialog_confirm_tv_right);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onConfirm();
				} else {
					dismiss();
				}
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancel();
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

	public void setContent(CharSequence message) {
		setMessage(message);
	}

	/**
	 * @param gravity the message's android.view.Gravity
	 */
	public void setAlignedMessage(CharSequence message, int gravity) {
		messageView.setGravity(gravity);
		setMessage(message);
	}

	public void setButtons(CharSequence left, CharSequence right) {
		leftButton.setText(left);
		rightButton.setText(right);
	}

	public void setButtonTexts(CharSequence left, CharSequence right) {
		setButtons(left, right);
	}

	public void setListener(ConfirmDialogListener listener) {
		this.listener = listener;
	}

	public void setOnButtonClickListener(ConfirmDialogListener listener) {
		setListener(listener);
	}

	public void setDialogListener(ConfirmDialogListener listener) {
		setListener(listener);
	}

	public void setConfirmDialogListener(ConfirmDialogListener listener) {
		setListener(listener);
	}

	public void setConfirmListener(ConfirmDialogListener listener) {
		setListener(listener);
	}
}
