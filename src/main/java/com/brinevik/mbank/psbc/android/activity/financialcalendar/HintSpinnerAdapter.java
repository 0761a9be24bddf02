package com.brinevik.mbank.psbc.android.activity.financialcalendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

/**
 * Puts a hint row (its own layout) before the rows of the given adapter: row i of the adapter is
 * position i + 1 of the spinner.
 */
public class HintSpinnerAdapter extends BaseAdapter {

	private SpinnerAdapter adapter;
	private int hintLayout;
	private Context context;

	public HintSpinnerAdapter(SpinnerAdapter adapter, int hintLayout, Context context) {
		this.adapter = adapter;
		this.hintLayout = hintLayout;
		this.context = context;
	}

	@Override
	public int getCount() {
		return adapter.getCount() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : adapter.getItem(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return LayoutInflater.from(context).inflate(hintLayout, parent, false);
		}
		return adapter.getView(position - 1, null, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return new View(context);
		}
		return adapter.getDropDownView(position - 1, null, parent);
	}
}
