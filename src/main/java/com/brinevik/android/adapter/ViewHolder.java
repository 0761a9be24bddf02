package com.brinevik.android.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * The views of one list row, found once by their ids.
 */
public class ViewHolder {

	private final SparseArray<View> views = new SparseArray<View>();

	public ViewHolder(View row, int[] ids) {
		for (int id : ids) {
			views.put(id, row.findViewById(id));
		}
	}

	public View getView(int id) {
		return views.get(id);
	}

	public <T extends View> T getView(Class<T> type, int id) {
		return type.cast(views.get(id));
	}
}
