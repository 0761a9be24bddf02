/*
 * A GridView that grows to the full height of its rows instead of scrolling, and lets a listener
 * decide the result of touches that hit no cell. onMeasure swaps in a very large AT_MOST height.
 * onTouchEvent hands points outside every cell to the listener, but only when a listener is set
 * and the view is enabled.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.favor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class FavorPageGridView extends GridView {

    private OnTouchInvalidPositionListener mTouchInvalidPosListener;

    public FavorPageGridView(Context context) {
        this(context, null);
    }

    public FavorPageGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavorPageGridView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        commonInit();
    }

    private void commonInit() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 still fits in the size bits of a MeasureSpec, so the AT_MOST
        // bound lets every row be laid out at its natural height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (null == mTouchInvalidPosListener) {
            return super.onTouchEvent(ev);
        }
        if (!isEnabled()) {
            // A disabled view that is clickable still consumes the touch
            // events, it just doesn't respond to them.
            return isClickable() || isLongClickable();
        }

        // super still runs so the grid's own touch state stays consistent, but the returned value
        // comes from the listener.
        if (pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
            super.onTouchEvent(ev);
            return mTouchInvalidPosListener.onTouchInvalid(ev.getActionMasked());
        }

        return super.onTouchEvent(ev);
    }

    public void setOnTouchInvalidPositionListener(
            OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    public interface OnTouchInvalidPositionListener {

        boolean onTouchInvalid(int action);
    }

}
