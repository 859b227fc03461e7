/*
 * Feeds a list view one row per string, inflating item_auditing once per row and reusing it
 * through convertView afterwards. The list is kept by reference, so the rows show whatever it
 * holds the next time the view redraws.
 */
package com.ralremex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralremex.R;

import java.util.ArrayList;

/**
 * 项目审核资料的适配器: one checked item per name.
 */
public class Ad_Item_Auditing extends BaseAdapter {

	private Context context;
	private ArrayList<String> list;

	public Ad_Item_Auditing(Context context, ArrayList<String> list) {
		this.context = context;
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
			// Inflating with a null parent means the root's layout_width and layout_height from
			// item_auditing are not applied to the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_auditing, null);
		}
		((TextView) convertView.findViewById(R.id.tv_auditing_item)).setText(list.get(position));
		return convertView;
	}
}
