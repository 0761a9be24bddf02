/*
 * Makes a ViewPager adapter reuse page views: pages removed by destroyItem are filed in a
 * RecycleBin under their position and view type. instantiateItem then passes a matching scrap view
 * to the subclass's getView as convertView and adds the result to the container.
 */
package com.brinevik.mbank.psbc.android.widget.banner.salvage;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * 重用和收集{@link View}
 */

public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final RecycleBin recycleBin;

    public RecyclingPagerAdapter() {
        this(new RecycleBin());
    }

    /**
     * getViewTypeCount is called here during construction, before subclass fields are assigned, so
     * an override must not depend on those fields.
     */
    RecyclingPagerAdapter(RecycleBin recycleBin) {
        this.recycleBin = recycleBin;
        recycleBin.setViewTypeCount(getViewTypeCount());
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View)object;
        container.removeView(view);

        int viewType = getItemViewType(position);
        // Pages of type AdapterView.ITEM_VIEW_TYPE_IGNORE are dropped instead of recycled, and
        // instantiateItem never gives them a convertView.
        if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
            recycleBin.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View view = null;
        if (viewType != AdapterView.ITEM_VIEW_TYPE_IGNORE) {
            view = recycleBin.getScrapView(position, viewType);
        }
        view = getView(position, view, container);
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The page key that instantiateItem returns is the view itself, so identity comparison is
        // enough.
        return view == object;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public void notifyDataSetChanged() {
        // The bin is cleared first so that views built for the old data are not handed out again.
        recycleBin.clear();
        super.notifyDataSetChanged();
    }
}
