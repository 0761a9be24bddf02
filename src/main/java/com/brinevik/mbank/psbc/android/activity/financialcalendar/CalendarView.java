package com.brinevik.mbank.psbc.android.activity.financialcalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A month of days, six weeks from the Sunday before the first. Marked days (setTipList, yyyyMMdd)
 * and the selected day are drawn in their own colours; a tap on a day from the earliest date on
 * selects it and tells the listener.
 */
public class CalendarView extends GridView {

	public interface OnCalendarItemClickListener {
		void onCalendarItemClick(Date minSelectedDate, Date maxSelectedDate, Date clickDate, int position);
	}

	private final Calendar shown = Calendar.getInstance();
	private Date minDate;
	private Date selectDate;
	private boolean selectMore;
	private List<String> tips = Arrays.asList();
	private OnCalendarItemClickListener listener;
	private final SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(7);
		shown.set(Calendar.DAY_OF_MONTH, 1);
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return 42;
			}

			@Override
			public Object getItem(int position) {
				return dateAt(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView cell = convertView != null ? (TextView) convertView : new TextView(getContext());
				cell.setGravity(Gravity.CENTER);
				cell.setPadding(0, 16, 0, 16);
				Date date = dateAt(position);
				Calendar c = Calendar.getInstance();
				c.setTime(date);
				cell.setText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)));
				boolean inMonth = c.get(Calendar.MONTH) == shown.get(Calendar.MONTH);
				cell.setTextColor(inMonth ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
				if (selectDate != null && day.format(selectDate).equals(day.format(date))) {
					cell.setBackgroundColor(Color.parseColor("#37A8EF"));
					cell.setTextColor(Color.WHITE);
				} else if (inMonth && tips.contains(day.format(date))) {
					cell.setBackgroundColor(Color.parseColor("#FFD8A8"));
				} else {
					cell.setBackgroundColor(Color.TRANSPARENT);
				}
				return cell;
			}
		});
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Date date = dateAt(position);
				if (minDate != null && date.before(minDate)) {
					return;
				}
				selectDate = date;
				refresh();
				if (listener != null) {
					listener.onCalendarItemClick(minDate, null, date, position);
				}
			}
		});
	}

	private Date dateAt(int position) {
		Calendar c = (Calendar) shown.clone();
		c.add(Calendar.DAY_OF_MONTH, position - (c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		return c.getTime();
	}

	private void refresh() {
		((BaseAdapter) getAdapter()).notifyDataSetChanged();
	}

	public void setOnCalendarItemClickListener(OnCalendarItemClickListener listener) {
		this.listener = listener;
	}

	public void setSelectMore(boolean selectMore) {
		this.selectMore = selectMore;
	}

	/**
	 * The earliest date that can be chosen; the month of today is shown.
	 */
	public void setCalendarData(Date minDate) {
		this.minDate = minDate;
		shown.setTime(new Date());
		shown.set(Calendar.DAY_OF_MONTH, 1);
		refresh();
	}

	public Date getSelectDate() {
		return selectDate;
	}

	public void setTipList(String[] tipList) {
		tips = Arrays.asList(tipList);
		refresh();
	}

	/**
	 * Drops the marks of the month shown; the selected day stays.
	 */
	public void resetCalendarView() {
		tips = Arrays.asList();
		refresh();
	}

	/** yyyy-MM of the month shown */
	public String getYearAndmonth() {
		return new SimpleDateFormat("yyyy-MM").format(shown.getTime());
	}

	/** yyyyMM of the month shown */
	public String getCurYearAndmonth() {
		return new SimpleDateFormat("yyyyMM").format(shown.getTime());
	}

	/** yyyyMM of today */
	public String getTodayYearAndMonth() {
		return new SimpleDateFormat("yyyyMM").format(new Date());
	}

	public String clickLeftMonth() {
		Calendar prev = (Calendar) shown.clone();
		prev.add(Calendar.MONTH, -1);
		prev.set(Calendar.DAY_OF_MONTH, prev.getActualMaximum(Calendar.DAY_OF_MONTH));
		if (minDate == null || !prev.getTime().before(minDate)) {
			shown.add(Calendar.MONTH, -1);
			refresh();
		}
		return getYearAndmonth();
	}

	public String clickRightMonth() {
		shown.add(Calendar.MONTH, 1);
		refresh();
		return getYearAndmonth();
	}

	public String clickYear(String year) {
		shown.set(Calendar.YEAR, Integer.parseInt(year));
		refresh();
		return getYearAndmonth();
	}
}
