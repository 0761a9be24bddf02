package com.brinevik.mbank.psbc.android.fragment.fragment.netwk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Three linked lists: a province, then one of its cities, then one of that city's towns.
 */
public class CityPicker extends LinearLayout {

	private final Spinner[] spinners = new Spinner[3];
	private HashMap<String, List<AreaItem>> cityMap = new HashMap<String, List<AreaItem>>();
	private HashMap<String, List<AreaItem>> townMap = new HashMap<String, List<AreaItem>>();

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (int i = 0; i < 3; i++) {
			spinners[i] = new Spinner(context, Spinner.MODE_DROPDOWN);
			addView(spinners[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			final int level = i;
			spinners[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if (level < 2) {
						fill(level + 1, (level == 0 ? cityMap : townMap).get(selected(level).getCode()));
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
	}

	public void setData(List<AreaItem> provs, HashMap<String, List<AreaItem>> cityMap, HashMap<String, List<AreaItem>> townMap) {
		this.cityMap = cityMap;
		this.townMap = townMap;
		fill(0, provs);
	}

	private void fill(int level, List<AreaItem> items) {
		spinners[level].setAdapter(new ArrayAdapter<AreaItem>(getContext(), android.R.layout.simple_spinner_item,
				items == null ? new ArrayList<AreaItem>() : items));
		if (level < 2) {
			AreaItem first = items == null || items.isEmpty() ? null : items.get(0);
			fill(level + 1, first == null ? null : (level == 0 ? cityMap : townMap).get(first.getCode()));
		}
	}

	private AreaItem selected(int level) {
		return (AreaItem) spinners[level].getSelectedItem();
	}

	/**
	 * The codes of the province, city and town chosen.
	 */
	public String[] getSelectedCode() {
		String[] codes = new String[3];
		for (int i = 0; i < 3; i++) {
			codes[i] = selected(i) == null ? null : selected(i).getCode();
		}
		return codes;
	}

	/**
	 * The names chosen, province, city and town.
	 */
	public String getCity_string() {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			if (selected(i) != null && names.indexOf(selected(i).toString()) < 0) {
				names.append(selected(i));
			}
		}
		return names.toString();
	}
}
