package com.brinevik.mbank.psbc.android.widget.citypicker.adapter;

import android.content.Context;

import com.brinevik.mbank.psbc.android.widget.citypicker.model.City;

import java.util.List;

/**
 * The cities that match a search, one a row, shown as the hot cities are.
 */
public class ResultListAdapter extends HotCityGridAdapter
{
	public ResultListAdapter(Context context, List<City> cities)
	{
		super(context, cities);
	}

	public void changeData(List<City> cities)
	{
		this.mCities = cities;
		notifyDataSetChanged();
	}
}
