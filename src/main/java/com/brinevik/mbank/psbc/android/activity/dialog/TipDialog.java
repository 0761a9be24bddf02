package com.brinevik.mbank.psbc.android.activity.dialog;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Tip dialog: MessageDialog2 that also shows a list of tips, one a line.
 */
public class TipDialog extends MessageDialog2 {

	public interface OnConfirmListener extends ConfirmListener {
	}

	public TipDialog(Context context) {
		super(context);
	}

	public TipDialog(Context context, List<String> tips) {
		this(context);
		setMessage(TextUtils.join("\n", tips));
	}

	public void setTipTitle(CharSequence title) {
		setTitle(title);
	}

	public void setTipMessage(CharSequence message) {
		setMessage(message);
	}
}
