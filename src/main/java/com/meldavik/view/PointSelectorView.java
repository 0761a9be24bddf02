package com.meldavik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meldavik.live.R;

/**
 * Row of dot views built from item_point, where at most one dot is selected.
 */
public class PointSelectorView extends LinearLayout {

    private int mCurrentPosition = -1;

    public PointSelectorView(Context context) {
        super(context);
    }

    public PointSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View createPointView() {
        return View.inflate(getContext(), R.layout.item_point, null);
    }

    /**
     * If you need to reuse this view,you need to call this method each time,don't worry ,the method
     * will clear all views and recreate views by pointSum
     * @param pointSum The sum of the view you need to contains
     */
    public void init(int pointSum) {
        // Counts below 1 keep the existing dots and selection as they are.
        if (pointSum < 1) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < pointSum; i++) {
            View pointView = createPointView();
            addView(pointView);
        }
        // The old children are gone, so no dot is selected after a rebuild.
        mCurrentPosition = -1;
    }

    public void select(int position) {
        // Position must be below the dot count. Reselecting the current dot does nothing.
        if (position < 0 || mCurrentPosition == position) {
            return;
        }
        if (mCurrentPosition > -1) {
            getChildAt(mCurrentPosition).setSelected(false);
        }
        getChildAt(position).setSelected(true);
        mCurrentPosition = position;
    }
}
