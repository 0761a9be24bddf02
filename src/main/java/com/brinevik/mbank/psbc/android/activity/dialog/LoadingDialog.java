/*
 * A loading animation dialog. showLoading inflates the progress layout, gives its LoadingView a
 * fixed sequence of 18 frame drawables, wraps it in a non-cancelable dialog with the Custom_Dialog
 * theme, and starts a new thread whose run calls startAnim. The newest dialog and its LoadingView
 * are also kept in static fields, and each call replaces them. create simply delegates to
 * showLoading. The returned dialog has not been shown yet, so the caller calls show and later
 * dismisses it.
 */
package com.brinevik.mbank.psbc.android.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brinevik.mbank.psbc.R;

public class LoadingDialog extends Dialog implements Runnable {

	/**
	 * Points only to the dialog from the latest showLoading call; each call overwrites it.
	 */
	public static LoadingDialog instance = null;
	public static LoadingView loadingView;
	/**
	 * A per-dialog reference to the same view, so run animates this dialog's frames even after the
	 * static field is replaced by a later call.
	 */
	private LoadingView animView;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public LoadingDialog(Context context) {
		this(context, R.style.Custom_Dialog);
	}

	/**
	 * The frames are listed in playback order from 000 to 017; any new frame must go into this
	 * array to be shown.
	 */
	private static void setLoadingFrames(LoadingView loadingView) {
		loadingView.setImageIds(new int[] { R.drawable.wait_loading_000,
				R.drawable.wait_loading_001, R.drawable.wait_loading_002,
				R.drawable.wait_loading_003, R.drawable.wait_loading_004,
				R.drawable.wait_loading_005, R.drawable.wait_loading_006,
				R.drawable.wait_loading_007, R.drawable.wait_loading_008,
				R.drawable.wait_loading_009, R.drawable.wait_loading_010,
				R.drawable.wait_loading_011, R.drawable.wait_loading_012,
				R.drawable.wait_loading_013, R.drawable.wait_loading_014,
				R.drawable.wait_loading_015, R.drawable.wait_loading_016,
				R.drawable.wait_loading_017 });
	}

	public static LoadingDialog showLoading(Activity context) {
		if (instance != null)
			instance = null;
		View loadingViewContainer = LayoutInflater.from(context).inflate(
				R.layout.custom_progress_dialog, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER;

		// setCancelable(false) stops the back key from dismissing the spinner.
		instance = new LoadingDialog(context, R.style.Custom_Dialog);
		instance.setCancelable(false);

		loadingView = (LoadingView) loadingViewContainer.findViewById(R.id.progress_imageview);
		setLoadingFrames(loadingView);
		instance.animView = loadingView;
		instance.addContentView(loadingViewContainer, params);
		// animView is assigned just above, so it is set before the new thread calls run and
		// startAnim.
		new Thread(instance).start();
		return instance;
	}

	public static LoadingDialog create(Activity context) {
		return showLoading(context);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void run() {
		animView.startAnim();
	}
}
