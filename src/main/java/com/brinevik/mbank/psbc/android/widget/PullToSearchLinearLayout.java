package com.brinevik.mbank.psbc.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brinevik.mbank.psbc.R;

/**
 * A pull-to-refresh wrapper whose pull gesture only starts from the top.
 */
public class PullToSearchLinearLayout extends PullToRefreshBase<LinearLayout> {

    @Override
    protected boolean isReadyForPullEnd() {
        // Pulling from the end is never allowed.
        return false;
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    public PullToSearchLinearLayout(Context context) {
        super(context);
    }

    public PullToSearchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LinearLayout createRefreshableView(Context context, AttributeSet attrs) {
        LinearLayout layout = new LinearLayout(context,attrs);
        layout.setId(R.id.linearlayout);
        return layout;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // The inflated content must contain a GridView with id gridview. The pull counts as ready
        // when the grid shows no items, or when the first item is visible and its top meets the grid's top padding.
        GridView grid = (GridView) getRefreshableView().findViewById(R.id.gridview);
        return grid.getChildCount() == 0
                || (grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0).getTop() == grid.getPaddingTop());
    }


}
