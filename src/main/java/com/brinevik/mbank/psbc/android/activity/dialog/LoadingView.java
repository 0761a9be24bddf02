package com.brinevik.mbank.psbc.android.activity.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 等待框的逐帧动画：按给定顺序循环播放图片
 */
public class LoadingView extends ImageView {

	private int[] imageIds;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageIds(int[] imageIds) {
		this.imageIds = imageIds;
	}

	/**
	 * 可在任意线程调用，动画在界面线程开始
	 */
	public void startAnim() {
		post(new Runnable() {
			@Override
			public void run() {
				AnimationDrawable frames = new AnimationDrawable();
				for (int id : imageIds) {
					frames.addFrame(getResources().getDrawable(id), 60);
				}
				frames.setOneShot(false);
				setImageDrawable(frames);
				frames.start();
			}
		});
	}
}
