package com.brinevik.mbank.psbc.android.activity.dialog;

import android.content.Context;

import com.brinevik.mbank.psbc.R;

/**
 * The sale editions' sheet of login ways: three choices (tvLoginWay1 to tvLoginWay3) and a cancel
 * (tvCancel).
 */
public class LoginWayDialog extends LoginWayDialog2 {

	public LoginWayDialog(Context context) {
		super(context, R.layout.dialog_login_way);
	}
}
