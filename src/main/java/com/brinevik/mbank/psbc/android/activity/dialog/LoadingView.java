package com.brinevik.mbank.psbc.android.activity.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plays its frames in order, one every 80 ms, over and over while it is attached to a window.
 * startAnim may be called from any thread.
 */
public class LoadingView extends ImageView {

	private static final long FRAME_TIME = 80;

	private int[] imageIds = new int[0];
	private int frame = 0;

	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			setImageResource(imageIds[frame]);
			frame = (frame + 1) % imageIds.length;
			postDelayed(this, FRAME_TIME);
		}
	};

	public LoadingView(Context context) {
		super(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageIds(int[] imageIds) {
		this.imageIds = imageIds;
	}

	public void startAnim() {
		if (imageIds.length > 0) {
			post(new Runnable() {
				@Override
				public void run() {
					removeCallbacks(nextFrame);
					nextFrame.run();
				}
			});
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(nextFrame);
		super.onDetachedFromWindow();
	}
}
