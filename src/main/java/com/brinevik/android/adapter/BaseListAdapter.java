package com.brinevik.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list of items, each shown in its layout (getLayoutRes) whose views (getViewIds) a ViewHolder
 * keeps; bindItem fills them.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;
	private List<T> dataList;

	public BaseListAdapter(Context context, List<T> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	public abstract void bindItem(View v, int position, ViewHolder holder);

	public abstract int[] getViewIds(int index);

	public abstract int getLayoutRes(int position);

	public List<T> getDataList() {
		return dataList;
	}

	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public T getDataItem(int position) {
		return dataList.get(position);
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return getDataItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(getLayoutRes(position), parent, false);
			convertView.setTag(new ViewHolder(convertView, getViewIds(position)));
		}
		bindItem(convertView, position, (ViewHolder) convertView.getTag());
		return convertView;
	}
}
