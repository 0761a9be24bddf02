/*
 * Shows a waiting dialog whose card image slides downward over and over until the close icon is
 * tapped, which dismisses it. The base dialog's onCreate calls initViews before
 * bindClickListeners, so the close icon is found before its click handler is attached.
 */
package com.brinevik.nfc3_0.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.brinevik.nfc.R;

public class NfcWaitingDialog extends WaitingBaseDialog implements View.OnClickListener {

	private ImageView cardView;
	private ImageView cardImage;
	private TranslateAnimation moveAnimation;

	public NfcWaitingDialog(Context context) {
		super(context);
		// Moves from the view's own position to 700 pixels below it, then restarts from the top
		// every 1500 ms with no end.
		moveAnimation = new TranslateAnimation(0, 0, 0, 700);
		moveAnimation.setDuration(1500);
		moveAnimation.setRepeatCount(Animation.INFINITE);
		moveAnimation.setRepeatMode(Animation.RESTART);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.nfc_waiting_dialog;
	}

	@Override
	protected void initViews() {
		super.initViews();
		cardImage = (ImageView) findViewById(R.id.nfc_waiting_iv_card);
		cardImage.startAnimation(moveAnimation);
		cardView = (ImageView) findViewById(R.id.nfc_waiting_iv_close);
	}

	@Override
	protected void bindClickListeners() {
		super.bindClickListeners();
		cardView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.nfc_waiting_iv_close) {
			dismiss();
		}
	}
}
