/*
 * Carries the full city list and the hot-city list as one serializable value; the getters return
 * the stored references, which are null until set.
 */
package com.brinevik.mbank.psbc.android.widget.citypicker.model;

import com.brinevik.android.entity.YTBaseVo;

import java.io.Serializable;
import java.util.List;

public class CityList extends YTBaseVo implements Serializable
{
	private List<City> all_city;
	private List<City> hot_city;


	public List<City> getAll_city()
	{
		return all_city;
	}

	public List<City> getHot_city()
	{
		return hot_city;
	}

	public void setAll_city(List<City> all_city)
	{
		this.all_city = all_city;
	}

	public void setHot_city(List<City> hot_city)
	{
		this.hot_city = hot_city;
	}

	@Override
	public String toString()
	{
		// Each list is printed through its own toString, and an unset list prints as null.
		return "CityList{" + "all_city=" + all_city + ", hot_city=" + hot_city + '}';
	}
}
