/*
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh, not served): a vertical
 * layout of a header label over the refreshable view. A drag from the start (or end) of the view,
 * where the mode allows it and the view is ready, past the threshold and released, starts a
 * refresh and tells the listener; onRefreshComplete ends it.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public enum Orientation { VERTICAL, HORIZONTAL }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The header's texts. */
    public class LoadingLayoutProxy {
        public void setPullLabel(CharSequence label) {
            pullLabel = label;
            header.setText(label);
        }

        public void setReleaseLabel(CharSequence label) {
            releaseLabel = label;
        }
    }

    private static final int THRESHOLD = 64;

    private final T refreshableView;
    private final TextView header;
    private CharSequence pullLabel = "下拉刷新";
    private CharSequence releaseLabel = "松开刷新";
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private boolean refreshing;
    private float downY;
    private boolean fromStart;
    private boolean pulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new TextView(context);
        header.setText(pullLabel);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public abstract Orientation getPullToRefreshScrollDirection();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return new LoadingLayoutProxy();
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener2 = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.setText(pullLabel);
        header.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                super.dispatchTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - downY;
                boolean start = mode == Mode.PULL_FROM_START || mode == Mode.BOTH;
                boolean end = mode == Mode.PULL_FROM_END || mode == Mode.BOTH;
                if (!pulling && !refreshing && (dy > 0 && start && isReadyForPullStart() || dy < 0 && end && isReadyForPullEnd())) {
                    fromStart = dy > 0;
                    pulling = true;
                }
                if (!pulling) break;
                header.setVisibility(VISIBLE);
                header.setText(Math.abs(dy) > THRESHOLD ? releaseLabel : pullLabel);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!pulling) break;
                pulling = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getY() - downY) > THRESHOLD) {
                    refreshing = true;
                    header.setText("正在刷新…");
                    if (listener != null) listener.onRefresh(this);
                    if (listener2 != null) {
                        if (fromStart) listener2.onPullDownToRefresh(this);
                        else listener2.onPullUpToRefresh(this);
                    }
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
