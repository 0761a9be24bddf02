/*
 * Base list adapter over a raw List whose subclasses supply getView. addItem and deleteItem
 * refresh only when the list actually changed, while setItems swaps the list without refreshing
 * and changeItems swaps then refreshes.
 */
package com.brinevik.android.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
* 描述：基于数据列表的适配器基类
*/
public abstract class ItemListAdapter extends BaseAdapter {

	protected Context context;
	protected List items;

	/**
	 * items has to be set first; with a null list this call throws.
	 */
	public void addItem(Object item) {
		if (items.add(item)) {
			notifyDataSetChanged();
		}
	}

	public void changeItems(List items) {
		setItems(items);
		notifyDataSetChanged();
	}

	public void deleteItem(Object item) {
		if (items.remove(item)) {

			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items == null || items.size() == 0 ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null || items.size() == 0 ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

}
