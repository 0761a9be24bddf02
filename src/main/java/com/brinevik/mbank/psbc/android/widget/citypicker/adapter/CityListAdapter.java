/*
 * Backs the city picker list. The constructor puts two placeholder cities at the front, walks the
 * list in order and splits it into groups of consecutive cities that share a pinyin first letter,
 * keyed by group number, then hands the sidebar letters to the hosting ChooseCityActivity. Each
 * list row is one group: row 0 shows the located city, row 1 a grid of hot cities, and later rows
 * a letter header above a one-column grid of that group's cities. Clicks on all of these reach the
 * single OnCityClickListener, and changeItems rebuilds the grouping by building a throwaway
 * adapter and copying its tables.
 */
package com.brinevik.mbank.psbc.android.widget.citypicker.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.brinevik.android.adapter.ItemListAdapter;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.ChooseCityActivity;
import com.brinevik.mbank.psbc.android.application.NetworkChecker;
import com.brinevik.mbank.psbc.android.widget.citypicker.model.City;
import com.brinevik.mbank.psbc.android.widget.citypicker.model.LocateState;
import com.brinevik.mbank.psbc.android.widget.citypicker.utils.PinyinUtils;
import com.brinevik.mbank.psbc.android.widget.citypicker.view.WrapHeightGridView;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.ToastUtils;
import com.brinevik.utils.location.LocationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CityListAdapter extends BaseAdapter
{
	/**
	 * These are the row kinds from getItemViewType: 0 for locate, 1 for hot cities and 2 for a
	 * letter group.
	 */
	private static final int	VIEW_TYPE_COUNT	= 3;

	private Context				mContext;
	private List<City>			mCities;

	/** 首字母对应的分组位置 **/
	private HashMap<String, Integer> letterIndexes;

	/** 按分组位置存放首字母相同的城市 **/
	private Map<Integer, LinkedList<City>> map;
	private LayoutInflater		inflater;
	private OnCityClickListener	onCityClickListener;

	/** 定位状态，取值见LocateState **/
	private int					locateState		= 111;

	/** 定位的城市 **/
	private String				locatedCity;

	/** 每个新首字母首次出现的位置上记录该首字母 **/
	private String[]			sections;

	/** 热门城市 **/
	private List<City>			hotCities;

	/**
	 * The context must be a ChooseCityActivity, because the constructor casts it to pass the
	 * sidebar letters at the end. The given list is changed in place by inserting the two
	 * placeholders at indexes 0 and 1.
	 */
	public CityListAdapter(Context context, List<City> cityList)
	{
		this.mContext = context;
		this.mCities = cityList;
		inflater = LayoutInflater.from(context);
		// A null list is replaced by a fresh one for grouping only; mCities stays null, so
		// getCount reports 0.
		if(cityList == null)
		{
			cityList = new ArrayList<City>();
		}
		cityList.add(0, new City("定位", "0"));
		cityList.add(1, new City("热门", "1"));

		final int size = cityList.size();
		List<City> letterList = null;
		int id = 0;

		mSidebarList = new ArrayList<String>();
		mSidebarList.add("定位");
		mSidebarList.add("热门");
		letterIndexes = new HashMap<String, Integer>();
		map = new HashMap<Integer, LinkedList<City>>();
		sections = new String[size];

		// Grouping expects input already ordered by pinyin, because a city joins the current group
		// only when its first letter equals the previous city's. For example, Anqing, Beijing,
		// Aomen gives A two groups, and letterIndexes keeps the later group's number.
		for (int i = 0; i < size; i++)
		{
			//获取城市的首字母
			final String letter = PinyinUtils.getFirstLetter(cityList.get(i).getPINYIN());
			String lastLetter = "";
			if(i >= 1)
			{
				lastLetter = PinyinUtils.getFirstLetter(cityList.get(i-1).getPINYIN());
			}
			if(TextUtils.equals(letter, lastLetter))
			{
				letterList.add(cityList.get(i));
			}
			else
			{
				letterIndexes.put(letter, id);
				// The placeholders still get a group and a letter index, but they stay out of the
				// sidebar, which already starts with their labels.
				if("定位".equals(cityList.get(i).getCITY_NAME()) || "热门".equals(cityList.get(i).getCITY_NAME()))
				{
				}
				else
				{
					mSidebarList.add(letter);
				}
				sections[i] = letter;
				letterList = new LinkedList<City>();
				letterList.add(cityList.get(i));
				// The group list goes into the map before later cities are appended to it, so the
				// map entry grows as the loop goes on.
				map.put(id, (LinkedList<City>)letterList);
				id++;
			}
		}
		((ChooseCityActivity)mContext).setLetterList(mSidebarList);
	}

	/**
	 * 更新列表
	 * 
	 * @param list
	 */
	@SuppressWarnings("unchecked")
	public void changeItems(@SuppressWarnings("rawtypes") List list, @SuppressWarnings("rawtypes") List hotCities)
	{
		// The temporary adapter inserts the placeholders into list itself and pushes its sidebar
		// letters to the activity, so list ends up laid out as the row positions expect.
		CityListAdapter rebuilt = new CityListAdapter(mContext, list);
		letterIndexes = rebuilt.letterIndexes;
		map = rebuilt.map;
		sections = rebuilt.sections;
		mSidebarList = rebuilt.mSidebarList;
		setItems(list);
		setHotCityList(hotCities);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		// Rows count groups, not cities.
		return mCities == null ? 0 : map.size();
	}

	@Override
	public City getItem(int position)
	{
		return mCities == null ? null : mCities.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Positions 0 and 1 map to themselves and every later row maps to 2; for example, position
		// 5 yields 2.
		if(position >= 2)
		{
			return 2;
		}
		return position;
	}

	/**
	 * 获取字母在ListView中的位置，定位到ListView
	 * 
	 * @param letter
	 * @return
	 */
	public int getLetterPosition(String letter)
	{
		// Returns the group number, which is also the row position, or -1 for a letter that has no
		// group.
		final Integer pos = letterIndexes.get(letter);
		return pos == null ? -1 : pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		switch (getItemViewType(position))
		{
			case 0:
			{
				// The locate and hot rows are inflated anew on every call instead of reusing
				// convertView, and their listeners are bound again each time.
				convertView = inflater.inflate(R.layout.view_locate_city, parent, false);
				ViewGroup locateLayout = (ViewGroup)convertView.findViewById(R.id.layout_locate);
				final TextView state = (TextView)convertView.findViewById(R.id.tv_located_city);
				// Shows the city stored under the key city, or 北京市 when none is stored.
				state.setText(SecurePrefs.getPrefString("city", "北京市"));
				Button btn_refresh = (Button)convertView.findViewById(R.id.btn_refresh);
				btn_refresh.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if(!NetworkChecker.isNetworkConnected(mContext.getApplicationContext(), (Activity) mContext, false))
						{
							ToastUtils.showShort(mContext, "无网络连接，请检查网络连接后重试");
						}
						else
						{
							ToastUtils.showShort(mContext, "正在重新定位，请稍后");
							LocationHelper.getInstance(mContext).start();
							// The current text is kept and the label blanked. Three seconds later
							// the stored city is compared with the kept text: only a changed value
							// is shown and also saved under SP_SELECED_CITY, otherwise the old
							// text comes back.
							final String temp = state.getText().toString();
							state.setText("");
							new Handler().postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									if(!temp.equals(SecurePrefs.getPrefString("city", "北京市")))
									{
										state.setText(SecurePrefs.getPrefString("city", "北京市"));
										SecurePrefs.putEncryptedString("SP_SELECED_CITY", SecurePrefs.getPrefString("city", "北京市"));
									}
									else
									{
										state.setText(temp);
									}
								}
							}, 3000);
						}
					}
				});
				locateLayout.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// After a failure a tap asks the listener to retry. After a success it
						// reports a City that carries only the stored name.
						if(locateState == LocateState.FAILED)
						{
							if(onCityClickListener != null)
							{
								onCityClickListener.onLocateClick();
							}
						}
						else if(locateState == LocateState.SUCCESS)
						{
							if(onCityClickListener != null)
							{
								City city = new City();
								city.setCITY_NAME(SecurePrefs.getPrefString("city", "北京市"));
								onCityClickListener.onCityClick(city);
							}
						}
					}
				});
				break;
			}
			case 1:
			{
				convertView = inflater.inflate(R.layout.view_hot_city, parent, false);
				WrapHeightGridView gridView = (WrapHeightGridView)convertView.findViewById(R.id.gridview_hot_city);
				// A new grid adapter wraps the current hotCities on each bind, so a list given to
				// setHotCityList shows after its notifyDataSetChanged.
				final HotCityGridAdapter mAdapter = new HotCityGridAdapter(mContext, hotCities);
				gridView.setAdapter(mAdapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						if(onCityClickListener != null)
						{
							onCityClickListener.onCityClick(mAdapter.getItem(position));
						}
					}
				});
				break;
			}
			case 2:
			{

				CityViewHolder holder;
				// Only letter-group rows reuse convertView, with the holder kept in the view tag;
				// a view type count of 3 means the list hands back only views of the same kind.
				if(convertView == null)
				{
					convertView = inflater.inflate(R.layout.item_city_listview, parent, false);
					holder = new CityViewHolder();
					holder.letter = (TextView)convertView.findViewById(R.id.tv_item_city_listview_letter);
					holder.city_gridview = (GridView)convertView.findViewById(R.id.city_gridview);
					convertView.setTag(holder);
				}
				else
				{
					holder = (CityViewHolder)convertView.getTag();
				}

				if(position >= 2)
				{

					//获取首字母相同对应的城市集
					List<City> letterList = map.get(position);

					//创建gridAdapter
					final CityGridAdapter gridAdapter = new CityGridAdapter();
					gridAdapter.setItems(letterList);
					
					//设置gridView只显示为单列
					holder.city_gridview.setNumColumns(1);
					holder.city_gridview.setAdapter(gridAdapter);
					holder.city_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id)
						{
							if(onCityClickListener != null)
							{
								onCityClickListener.onCityClick((City)gridAdapter.getItem(position));
							}
						}
					});

					//设置首字母显示文本
					String letter = PinyinUtils.getFirstLetter(letterList.get(0).getPINYIN());
					holder.letter.setText(letter);
				}

				break;
			}
			default:
				break;
		}
		return convertView;
	}


	@Override
	public int getViewTypeCount()
	{
		return VIEW_TYPE_COUNT;
	}

	/**
	 * This refreshes the list at once; changeItems calls it after swapping the tables, so the
	 * refresh sees the new grouping.
	 */
	public void setHotCityList(List<City> hotCities)
	{
		this.hotCities = hotCities;
		notifyDataSetChanged();
	}

	/**
	 * Replaces mCities without regrouping; only changeItems also rebuilds letterIndexes, map and
	 * the sidebar.
	 */
	public void setItems(@SuppressWarnings("rawtypes") List mCities)
	{
		this.mCities = mCities;
	}

	public void setOnCityClickListener(OnCityClickListener onCityClickListener)
	{
		this.onCityClickListener = onCityClickListener;
	}

	/**
	 * 更新定位状态
	 * 
	 * @param state
	 * @param data
	 *            定位成功后的城市名称
	 */
	public void updateLocateState(int state, String data)
	{
		// locatedCity is stored, but row 0 reads its text from preferences.
		this.locateState = state;
		locatedCity = data;
		notifyDataSetChanged();
	}

	/**
	 * 城市列表点击事件回调
	 */
	public interface OnCityClickListener
	{
		public void onCityClick(City city);

		public void onLocateClick();
	}

	/**
	 * 城市列表的GridView适配器
	 * 
	 */
	private class CityGridAdapter extends ItemListAdapter
	{
		/**
		 * Each cell shows only the city name, taken from the items that setItems placed in the
		 * base adapter.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			GridViewHolder holder;
			if(convertView == null)
			{
				holder = new GridViewHolder();
				convertView = inflater.inflate(R.layout.item_city_gridview, null);
				holder.tv_city = (TextView)convertView.findViewById(R.id.tv_city);
				convertView.setTag(holder);
			}
			else
			{
				holder = (GridViewHolder)convertView.getTag();
			}

			City city = (City)getItem(position);
			holder.tv_city.setText(city.getCITY_NAME());
			return convertView;
		}

		private class GridViewHolder
		{
			private TextView	tv_city;
		}
	}

	/**
	 * 所有城市的分组标题
	 * 
	 *
	 */
	public class CityViewHolder
	{
		TextView	letter;	//字母
		GridView	city_gridview;	//网格城市列表
	}

	/**
	 * Holds the sidebar letters in row order, starting with the two placeholder labels; the
	 * constructor fills it and hands it to the activity.
	 */
	private ArrayList<String>	mSidebarList;
}
