package com.brinevik.common.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.brinevik.common.zxing.camera.CameraManager;

/**
 * 取景框：扫描窗口外蒙一层半透明的暗色，窗口四角描边，一条扫描线在窗口里上下移动。
 */
public final class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 80L;
	private static final int CORNER_LENGTH = 40;
	private static final int CORNER_WIDTH = 8;
	private static final int LASER_STEP = 6;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int maskColor;
	private final int frameColor;
	private final int laserColor;
	private CameraManager cameraManager;
	private int laserOffset;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskColor = getResources().getColor(R.color.viewfinder_mask);
		frameColor = getResources().getColor(R.color.viewfinder_frame);
		laserColor = getResources().getColor(R.color.viewfinder_laser);
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	public void drawViewfinder() {
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (cameraManager == null) {
			return;
		}
		Rect frame = cameraManager.getFramingRect();
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		paint.setColor(maskColor);
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setColor(frameColor);
		canvas.drawRect(frame.left, frame.top, frame.left + CORNER_LENGTH, frame.top + CORNER_WIDTH, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + CORNER_WIDTH, frame.top + CORNER_LENGTH, paint);
		canvas.drawRect(frame.right - CORNER_LENGTH, frame.top, frame.right, frame.top + CORNER_WIDTH, paint);
		canvas.drawRect(frame.right - CORNER_WIDTH, frame.top, frame.right, frame.top + CORNER_LENGTH, paint);
		canvas.drawRect(frame.left, frame.bottom - CORNER_WIDTH, frame.left + CORNER_LENGTH, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - CORNER_LENGTH, frame.left + CORNER_WIDTH, frame.bottom, paint);
		canvas.drawRect(frame.right - CORNER_LENGTH, frame.bottom - CORNER_WIDTH, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - CORNER_WIDTH, frame.bottom - CORNER_LENGTH, frame.right, frame.bottom, paint);

		laserOffset = (laserOffset + LASER_STEP) % Math.max(1, frame.height());
		paint.setColor(laserColor);
		canvas.drawRect(frame.left + CORNER_WIDTH, frame.top + laserOffset - 1,
				frame.right - CORNER_WIDTH, frame.top + laserOffset + 2, paint);

		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}
}
