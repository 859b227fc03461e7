/*
 * Lists the title of each history_bean in the platform's one-line row, reusing convertView.
 */
package com.ralremex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralremex.bean.history_bean;

import java.util.List;

/** Past activities, a row each with its title. */
public class MyHistoryAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * The list is held by reference, so changes the caller makes appear only after the list view
	 * is told to refresh.
	 */
	private final List<history_bean> list;

	public MyHistoryAdapter(Context context, List<history_bean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is the TextView itself, which is why convertView is
			// cast directly instead of being searched with findViewById.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(list.get(position).getTitle());
		return convertView;
	}
}
