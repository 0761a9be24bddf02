package com.brinevik.mbank.psbc.android.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.brinevik.mbank.psbc.R;

/**
 * Bottom sheet of the other ways to log in: four choices (tvLoginWay1 to tvLoginWay4) and a cancel
 * (tvCancel). The caller sets each choice's text, visibility and listener.
 */
public class LoginWayDialog2 extends Dialog {

	public LoginWayDialog2(Context context) {
		this(context, R.layout.dialog_login_way2);
	}

	LoginWayDialog2(Context context, int layoutResId) {
		super(context, R.style.dialogStyle);
		setContentView(layoutResId);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
