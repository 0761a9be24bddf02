/*
 * Draws a circular progress indicator: a full background ring, then an arc or a pie wedge for
 * progress as a share of max, and optionally the percentage as bold centered text. Colors, sizes,
 * max, text visibility and style are read from XML attributes in the constructor and set into
 * three Paint objects there. setProgress either sets the value at once and redraws, or hands off
 * to goProgress. goProgress runs a CountDownTimer that raises progress by 5 every 100 ms and calls
 * postInvalidate, so onDraw shows each step.
 */
package com.brinevik.mbank.psbc.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.brinevik.mbank.psbc.R;
import com.brinevik.utils.DeviceInfo;

public class CircleProgressView extends View {
	
	// 圆心x坐标
	private int center;
	
	// 半径
	private int radius;
	
	// 画笔
	private Paint paintCircle;
	private Paint paintProgress;
	private Paint paintText;
	
	// 圆环宽度
	private float circleWidth;
	
	// 线条颜色
	private int circleColor;
	
	// 进度圆弧颜色
	private int progressColor;
	
	// 字体大小
	private float textSize;
	
	// 字体颜色
	private int textColor;
	
	// 最大进度
	private int max;
	
	// 当前进度
	private int progress;
	
	// 是否显示中间的进度
	private boolean isTextDisplayable;
	
	// 展示进度的样式
	private int style;
	
	/**
	 * STROKE and FILL are the two recognised values of the style attribute, which defaults to
	 * STROKE. Any other value leaves the progress paint at its default style, and onDraw then
	 * draws no arc.
	 */
	public static final int STROKE = 0;
	
	public static final int FILL = 1;
	
	private RectF oval;
	
	private CountDownTimer timer;

	public CircleProgressView(Context context) {
		this(context, null);
	}
	
	public CircleProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CircleProgressView);
		
		// 获取自定义属性和默认值
		circleColor = mTypedArray.getColor(R.styleable.CircleProgressView_cricleColor,
						getResources().getColor(R.color.circleColor));
		progressColor = mTypedArray.getColor(R.styleable.CircleProgressView_progressColor,
				getResources().getColor(R.color.progressColor));
		textColor = mTypedArray.getColor(R.styleable.CircleProgressView_textColor,
				getResources().getColor(R.color.progressTextColor));
		textSize = mTypedArray.getDimension(R.styleable.CircleProgressView_textSize,
				DeviceInfo.dp2px(context, 13f));
		circleWidth = mTypedArray.getDimension(R.styleable.CircleProgressView_circleWidth,
				DeviceInfo.dp2px(context, 1.5f));
		max = mTypedArray.getInteger(R.styleable.CircleProgressView_max, 100);
		isTextDisplayable = mTypedArray.getBoolean(
				R.styleable.CircleProgressView_textIsDisplayable, true);
		style = mTypedArray.getInt(R.styleable.CircleProgressView_style, 0);
		mTypedArray.recycle();
		
		paintCircle = new Paint();
		paintCircle.setColor(circleColor);
		paintCircle.setStyle(Paint.Style.STROKE);
		paintCircle.setStrokeWidth(circleWidth);
		paintCircle.setAntiAlias(true);
		
		paintProgress = new Paint();
		paintProgress.setColor(progressColor);
		// FILL uses FILL_AND_STROKE so that the wedge drawn with useCenter in onDraw comes out
		// solid.
		switch (style) {
		case STROKE:
			paintProgress.setStyle(Paint.Style.STROKE);
			break;
		case FILL:
			paintProgress.setStyle(Paint.Style.FILL_AND_STROKE);
			break;
		}
		paintProgress.setStrokeWidth(circleWidth);
		paintProgress.setAntiAlias(true);
		
		paintText = new Paint();
		paintText.setColor(textColor);
		paintText.setStyle(Paint.Style.STROKE);
		paintText.setStrokeWidth(0);
		paintText.setAntiAlias(true);
		paintText.setTextSize(textSize);
		paintText.setTypeface(Typeface.DEFAULT_BOLD);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Half the width is used for both x and y, so the ring sits in the top square of the view.
		// The radius is pulled in by half the stroke width to keep the stroke inside the bounds: a
		// width of 200 with circleWidth 4 gives center 100 and radius 98.
		center = getWidth() / 2;
		radius = (int) (center - circleWidth / 2);
		oval = new RectF(center - radius, center - radius, center + radius, center + radius);
		canvas.drawCircle(center, center, radius, paintCircle);
		if (isTextDisplayable) {
			// The percent is truncated: progress 37 with max 200 gives 0.185 * 100 = 18, shown as
			// "18%". The text is moved left by half its measured width and down by half the text
			// size to roughly center it.
			int percent = (int) (((float) progress / (float) max) * 100);
			float textWidth = paintText.measureText(percent + "%");
			canvas.drawText(percent + "%", center - textWidth / 2, center + textSize / 2, paintText);
		}
		switch (style) {
		case STROKE:
			// The arc starts at -90 degrees, which is twelve o'clock, and sweeps clockwise. The
			// sweep uses integer math, so 360 * 37 / 200 = 66 degrees.
			canvas.drawArc(oval, -90, 360 * progress / max, false, paintProgress);
			break;
		case FILL:
			if (progress != 0) {
				canvas.drawArc(oval, -90, 360 * progress / max, true, paintProgress);
			}
			break;
		}
	}
	
	/**
	 * An active timer is cancelled and cleared first. The method then calls itself, so it starts
	 * again with no timer, counting from the current progress. A target at or below the current
	 * progress only triggers a redraw and leaves progress where it is.
	 */
	private void goProgress(int target_progress){
		if (timer!=null) {
			timer.cancel();
			timer = null;
			goProgress(target_progress);
		}else {
			final int plus = target_progress - progress;
			if (plus<=0) {
				postInvalidate();
				return;
			}
			int per = 5;//每100ms增加5，到总数时间
			// The duration is 100 ms per step of 5, rounded up: a plus of 12 gives (12 / 5) * 100
			// = 200, plus 100 for the remainder, so 300 ms.
			int seconds = (plus / per) * 100; //ms
			if (plus % per != 0) {
				seconds += 100;
			}
			final int r_progress = target_progress;
			timer = new CountDownTimer(seconds, 100) {

				@Override
				public void onTick(long millisUntilFinished) {
					// Each tick clamps to the target, so the last step never overshoots.
					if (progress+5>r_progress) {
						progress = r_progress;
					}else {
						progress = progress + 5;
					}
					postInvalidate();
				}

				@Override
				public void onFinish() {
					// A tick that came too late to run still lands the progress on the target.
					progress = r_progress;
					postInvalidate();
				}
			};
			timer.start();
		}
	}
	
	public float getCircleWidth() {
		return circleWidth;
	}
	
	public int getCricleColor() {
		return circleColor;
	}
	
	public synchronized int getMax() {
		return max;
	}
	
	public synchronized int getProgress() {
		return progress;
	}
	
	public int getProgressColor() {
		return progressColor;
	}
	
	public int getTextColor() {
		return textColor;
	}
	
	public float getTextSize() {
		return textSize;
	}
	
	public void setCircleWidth(float circleWidth) {
		this.circleWidth = circleWidth;
	}
	
	public void setCricleColor(int circleColor) {
		this.circleColor = circleColor;
	}
	
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}
	
	/**
	 * Values above max are clamped to max. With isLoad true the value is applied at once, and any
	 * running animation is cancelled so that its ticks cannot overwrite it. Otherwise goProgress
	 * animates toward the value.
	 */
	public synchronized void setProgress(int progress, boolean isLoad) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			if (isLoad) {
				this.progress = progress;
				if (timer!=null) {
					timer.cancel();
					timer = null;
				}
				postInvalidate();
			}else {
				goProgress(progress);
			}
		}
	}
	
	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
	}
	
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	
	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}
}
