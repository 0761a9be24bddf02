package com.brinevik.mbank.psbc.android.activity.financialcalendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.entity.calendar.CalendarNoteVo;

import java.util.List;
import java.util.Map;

/**
 * The notes of the selected day: title, type and message of each.
 */
public class CalendarNoteAdapter extends ArrayAdapter<CalendarNoteVo> {

	private int resource;

	public CalendarNoteAdapter(Context context, int resource, List<CalendarNoteVo> notes) {
		super(context, resource, notes);
		this.resource = resource;
	}

	public CalendarNoteAdapter(Context context, int resource, List<CalendarNoteVo> notes, Map<String, Integer> typeIndexes) {
		this(context, resource, notes);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		CalendarNoteVo note = getItem(position);
		((TextView) view.findViewById(R.id.tvNoteTitle)).setText(note.getTIP_TITLE());
		((TextView) view.findViewById(R.id.tvNoteType)).setText(note.getTIP_TYP());
		((TextView) view.findViewById(R.id.tvNoteContent)).setText(note.getTIP_MSG());
		return view;
	}
}
