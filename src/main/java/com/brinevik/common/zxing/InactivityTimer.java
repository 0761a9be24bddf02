package com.brinevik.common.zxing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 不活动监控器：扫描界面五分钟内没有扫到任何东西就关闭，免得摄像头一直开着。
 */
final class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final FinishListener finisher;

	InactivityTimer(Activity activity) {
		finisher = new FinishListener(activity);
		onActivity();
	}

	/** Starts the countdown again. */
	void onActivity() {
		handler.removeCallbacks(finisher);
		handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
	}

	void onPause() {
		handler.removeCallbacks(finisher);
	}

	void onResume() {
		onActivity();
	}

	void shutdown() {
		handler.removeCallbacks(finisher);
	}
}
