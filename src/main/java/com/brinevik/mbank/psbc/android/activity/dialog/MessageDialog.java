package com.brinevik.mbank.psbc.android.activity.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.brinevik.mbank.psbc.R;

/**
 * The older message dialog: MessageDialog2 with a "do not remind again" box, whose state the
 * caller reads in its listener.
 */
public class MessageDialog extends MessageDialog2 {

	private CheckBox checkBox;

	public interface OnConfirmListener extends ConfirmListener {
	}

	public interface DialogConfirmListener extends ConfirmListener {
	}

	public MessageDialog(Context context) {
		super(context);
		checkBox = (CheckBox) findViewById(R.id.dialog_message_cb_remind);
		checkBox.setVisibility(View.VISIBLE);
	}

	public boolean isChecked() {
		return checkBox.isChecked();
	}
}
