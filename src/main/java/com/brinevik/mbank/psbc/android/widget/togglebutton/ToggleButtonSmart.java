package com.brinevik.mbank.psbc.android.widget.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击在开、关两种状态间切换，并通知监听者。
 * Drawn as a track, green when on and grey when off, with a round knob on the side of its state.
 */
public class ToggleButtonSmart extends View {

	private boolean toggleOn;
	private OnToggleChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public ToggleButtonSmart(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleOn = !toggleOn;
				invalidate();
				if (listener != null) {
					listener.onToggleChanged(toggleOn);
				}
			}
		});
	}

	/** Shows the switch as on, without telling the listener. */
	public void setToggleOn() {
		toggleOn = true;
		invalidate();
	}

	public void setOnToggleChanged(OnToggleChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight(), w = getWidth(), r = h / 2;
		track.set(0, 0, w, h);
		paint.setColor(toggleOn ? Color.parseColor("#FF4CD964") : Color.parseColor("#FFBBBBBB"));
		canvas.drawRoundRect(track, r, r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(toggleOn ? w - r : r, r, r - 2, paint);
	}

	public interface OnToggleChangedListener {
		void onToggleChanged(boolean on);
	}
}
