package com.brinevik.android.widget.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brinevik.mbank.psbc.R;

/**
 * Row of dots under a ViewFlow, one a banner, the shown one filled in the active colour.
 */
public class CircleFlowIndicator extends View {

	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private int count;
	private int current;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 3 * getResources().getDisplayMetrics().density;
		activePaint.setColor(getResources().getColor(R.color.flow_indicator_active));
		inactivePaint.setColor(getResources().getColor(R.color.flow_indicator_inactive));
	}

	public void setCount(int count) {
		if (this.count != count) {
			this.count = count;
			requestLayout();
		}
		invalidate();
	}

	public int getCount() {
		return count;
	}

	/** Called by the ViewFlow with the position of the banner it shows. */
	public void onSwitched(int position) {
		current = position;
		invalidate();
	}

	public int getCurrent() {
		return current;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (count * radius * 4) + getPaddingLeft() + getPaddingRight();
		int height = (int) (radius * 4) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float spacing = radius * 4;
		float left = (getWidth() - count * spacing) / 2 + spacing / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, y, radius, i == current ? activePaint : inactivePaint);
		}
	}
}
