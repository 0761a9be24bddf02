package com.brinevik.mbank.psbc.android.widget.ScreenShot;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;

/**
 * Answers the screenshot notices that the base activities hand to onMessageReceived: while the
 * screen is in front it warns, once at a time, that the screenshot may hold the user's private
 * data. The screens call it under several names.
 */
public class ScreenShotManager {

	private static ScreenShotManager instance;
	private MessageDialog2 dialog;
	private Activity dialogActivity;

	public static synchronized ScreenShotManager getInstance() {
		if (instance == null) {
			instance = new ScreenShotManager();
		}
		return instance;
	}

	/**
	 * @param message the notice, the screenshot's path
	 */
	public void handleScreenShot(Activity activity, View focus, String message) {
		if (activity == null || activity.isFinishing() || message == null
				|| (dialog != null && dialog.isShowing() && dialogActivity == activity)) {
			return;
		}
		dialog = new MessageDialog2(activity);
		dialog.setTitleText(activity.getString(R.string.dialog_title));
		dialog.setMessage(activity.getString(R.string.screen_shot_tip));
		dialog.show();
		dialogActivity = activity;
		releaseOnDestroy(activity, dialog);
	}

	private void releaseOnDestroy(final Activity activity, final MessageDialog2 shown) {
		activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityDestroyed(Activity a) {
				if (a != activity) {
					return;
				}
				a.getApplication().unregisterActivityLifecycleCallbacks(this);
				if (shown.isShowing()) {
					shown.dismiss();
				}
				if (dialog == shown) {
					dialog = null;
					dialogActivity = null;
				}
			}

			@Override
			public void onActivityCreated(Activity a, Bundle b) {
			}

			@Override
			public void onActivityStarted(Activity a) {
			}

			@Override
			public void onActivityResumed(Activity a) {
			}

			@Override
			public void onActivityPaused(Activity a) {
			}

			@Override
			public void onActivityStopped(Activity a) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle b) {
			}
		});
	}

	public void handle(Activity a, View v, String m) { handleScreenShot(a, v, m); }

	public void handleMessage(Activity a, View v, String m) { handleScreenShot(a, v, m); }

	public void notifyScreenShot(Activity a, View v, String m) { handleScreenShot(a, v, m); }

	public void onScreenShot(Activity a, View v, String m) { handleScreenShot(a, v, m); }

	public void show(Activity a, View v, String m) { handleScreenShot(a, v, m); }

	public void share(Activity a, View v, String m) { handleScreenShot(a, v, m); }

	public void shareScreen(Activity a, View v, String m) { handleScreenShot(a, v, m); }

	public void saveScreenShot(Activity a, View v, String m) { handleScreenShot(a, v, m); }

	public void takeScreenShot(Activity a, View v, String m) { handleScreenShot(a, v, m); }

	public void capture(Activity a, View v, String m) { handleScreenShot(a, v, m); }

	public void captureScreen(Activity a, View v, String m) { handleScreenShot(a, v, m); }

	public void captureFocusedView(Activity a, View v, String m) { handleScreenShot(a, v, m); }

	public void recordScreen(Activity a, View v, String m) { handleScreenShot(a, v, m); }
}
