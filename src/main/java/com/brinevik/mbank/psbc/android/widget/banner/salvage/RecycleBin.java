package com.brinevik.mbank.psbc.android.widget.banner.salvage;

import android.util.SparseArray;
import android.view.View;

/**
 * The pages a RecyclingPagerAdapter has removed, by view type, kept to be handed back as
 * convertView.
 */
public class RecycleBin {

    private SparseArray<View>[] scrapViews;

    @SuppressWarnings("unchecked")
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        scrapViews = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            scrapViews[i] = new SparseArray<View>();
        }
    }

    /**
     * The scrap view of this type, the one for this position when there is one.
     */
    View getScrapView(int position, int viewType) {
        SparseArray<View> scrap = scrapViews[viewType];
        if (scrap.size() == 0) {
            return null;
        }
        int index = scrap.indexOfKey(position);
        if (index < 0) {
            index = scrap.size() - 1;
        }
        View view = scrap.valueAt(index);
        scrap.removeAt(index);
        return view;
    }

    void addScrapView(View view, int position, int viewType) {
        scrapViews[viewType].put(position, view);
    }

    void clear() {
        for (SparseArray<View> scrap : scrapViews) {
            scrap.clear();
        }
    }
}
