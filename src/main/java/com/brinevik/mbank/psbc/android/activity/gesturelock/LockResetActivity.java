/*
 * Gesture-lock reset screen that only inflates the lock_reset layout and looks up its pattern
 * view. It registers no pattern listener and loads no data. Like the other lock screens, it passes
 * screen messages on to the ScreenShotManager singleton.
 */
package com.brinevik.mbank.psbc.android.activity.gesturelock;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.android.widget.gesturelock.LockPatternView;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;

public class LockResetActivity extends YTBaseActivity {

	private final String tag="LockResetActivity";
	private LockPatternView patternView;

	@Override
	protected void onMessageReceived(String callbackname) {
		ScreenShotManager.getInstance().show(activity, getCurrentFocus(), callbackname);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.lock_reset;
	}

	@Override
	protected void initView() {
		patternView = (LockPatternView)this.findViewById(R.id.lpvPassword);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {

	}

}
