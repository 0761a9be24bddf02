package com.brinevik.android.widget.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

import com.brinevik.android.adapter.ItemListAdapter;

/**
 * Banner flow: shows the adapter's views one at a time. A fling moves to the next or the previous
 * one, and auto flow moves on every few seconds. Banner adapters that loop report a huge count,
 * so the indicator counts the adapter's items and the shown position runs round them.
 */
public class ViewFlow extends FrameLayout {

	/** Time each banner stays when auto flow is on. */
	public static final long FLOW_INTERVAL = 3000;

	private Adapter adapter;
	private CircleFlowIndicator indicator;
	private int position;
	private View currentView;
	private boolean autoFlow;
	private final GestureDetector gestureDetector;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			showPosition(getCount() == 0 ? 0 : Math.min(position, getCount() - 1));
			scheduleFlow();
		}
	};

	private final Runnable flowRunnable = new Runnable() {
		@Override
		public void run() {
			showPosition(position + 1);
			scheduleFlow();
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
					return false;
				}
				showPosition(e2.getX() < e1.getX() ? position + 1 : position - 1);
				scheduleFlow();
				return true;
			}
		});
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		currentView = null;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		showPosition(0);
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		updateIndicator();
	}

	public void setAutoFlow(boolean autoFlow) {
		this.autoFlow = autoFlow;
		scheduleFlow();
	}

	/** Number of distinct banners: a looping adapter's items, else its count. */
	public int getViewsCount() {
		if (adapter instanceof ItemListAdapter && ((ItemListAdapter) adapter).getItems() != null) {
			return ((ItemListAdapter) adapter).getItems().size();
		}
		return adapter == null ? 0 : adapter.getCount();
	}

	/** Position of the shown banner among getViewsCount(). */
	public int getSelectedItemPosition() {
		int count = getViewsCount();
		return count == 0 ? 0 : position % count;
	}

	private int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	private void showPosition(int newPosition) {
		int count = getCount();
		if (count == 0) {
			removeAllViews();
			position = 0;
			updateIndicator();
			return;
		}
		// Past either end the flow runs round; before the first it goes to the last banner's
		// highest position, so that a looping adapter's banners keep their order.
		int views = Math.max(1, getViewsCount());
		position = newPosition < 0 ? count - 1 - (count - views) % views : newPosition >= count ? 0 : newPosition;
		View view = adapter.getView(position, currentView, this);
		if (view != currentView || view.getParent() != this) {
			removeAllViews();
			addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		currentView = view;
		updateIndicator();
	}

	private void updateIndicator() {
		if (indicator != null) {
			indicator.setCount(getViewsCount());
			indicator.onSwitched(getSelectedItemPosition());
		}
	}

	private void scheduleFlow() {
		removeCallbacks(flowRunnable);
		if (autoFlow && getCount() > 1) {
			postDelayed(flowRunnable, FLOW_INTERVAL);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(flowRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		scheduleFlow();
	}
}
