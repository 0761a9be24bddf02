package com.brinevik.mbank.psbc.android.widget.citypicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.widget.citypicker.model.City;

import java.util.List;

/**
 * The hot cities, one name a cell (ResultListAdapter shows a search's cities the same way).
 */
public class HotCityGridAdapter extends BaseAdapter
{
	private Context mContext;
	protected List<City> mCities;

	public HotCityGridAdapter(Context context, List<City> cities)
	{
		this.mContext = context;
		this.mCities = cities;
	}

	@Override
	public int getCount()
	{
		return mCities == null ? 0 : mCities.size();
	}

	@Override
	public City getItem(int position)
	{
		return mCities.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_gridview, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_city)).setText(getItem(position).getCITY_NAME());
		return convertView;
	}
}
