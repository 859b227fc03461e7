/*
 * Builds each calendar cell in code as a centred TextView, reusing convertView when one is passed
 * in. Text, background and text colour are all set on every call, so a recycled cell never keeps
 * the look of the day it showed before.
 */
package com.ralremex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralremex.calendar.day_bean;

import java.util.List;

/**
 * One month of the sign-in calendar, a cell a day ("yyyy-MM-dd"): a signed day (isSign "1") is
 * orange with its points; the leading placeholders (day "33") are blank.
 */
public class GridViewSignAdapter extends BaseAdapter {
	private final Context context;
	private final List<day_bean> days;

	public GridViewSignAdapter(Context context, List<day_bean> days) {
		this.context = context;
		this.days = days;
	}

	@Override
	public int getCount() {
		return days.size();
	}

	@Override
	public Object getItem(int position) {
		return days.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView == null ? new TextView(context) : (TextView) convertView;
		// The layout params are set on each call so the cell is 44dp high. At density 2.0 that is
		// 88 pixels, cast down to an int.
		cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * context.getResources().getDisplayMetrics().density)));
		cell.setGravity(Gravity.CENTER);
		day_bean day = days.get(position);
		String date = day.getDateSign() == null ? "" : day.getDateSign();
		// Takes the two day characters that follow "yyyy-MM-". A null or shorter date gives an
		// empty day and a blank cell.
		String dd = date.length() >= 10 ? date.substring(8, 10) : "";
		boolean signed = "1".equals(day.getIsSign());
		// parseInt drops the leading zero, so "05" shows as 5. A signed day with a non-null point
		// adds a second line of "+" followed by the point.
		cell.setText("33".equals(dd) || dd.isEmpty() ? "" : Integer.parseInt(dd) + (signed && day.getPoint() != null ? "\n+" + day.getPoint() : ""));
		cell.setBackgroundColor(signed ? Color.parseColor("#F7733C") : Color.TRANSPARENT);
		cell.setTextColor(signed ? Color.WHITE : Color.parseColor("#333333"));
		return cell;
	}
}
