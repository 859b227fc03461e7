/*
 * Lists point records in mypoint_item rows, one mypoints_bean per row. Each row shows the remark
 * as its title, the add time formatted from epoch milliseconds and the change type name. It also
 * shows the points text, coloured by whether the type name is "兑换". Child views are cached in a
 * ViewHolder tag so recycled rows skip lookups.
 */
package com.ralremex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralremex.R;
import com.ralremex.bean.mypoints_bean;
import com.ralremex.utils.stringCut;

import java.util.List;

/**
 * 我的积分适配器
 * 
 */
public class MyPointsAdapter extends BaseAdapter {

	private Context mContext;
	private mypoints_bean info = null;
	private List<mypoints_bean> list;

	public MyPointsAdapter(Context context, List<mypoints_bean> list) {
		this.mContext = context;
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
		final ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.mypoint_item, null);

			viewHolder.textview_title = (TextView) convertView
					.findViewById(R.id.textview_title);
			viewHolder.textview_time = (TextView) convertView
					.findViewById(R.id.textview_time);
			viewHolder.textview_flag = (TextView) convertView
					.findViewById(R.id.textview_flag);
			viewHolder.textview_points = (TextView) convertView
					.findViewById(R.id.textview_points);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// info is an adapter field overwritten on every bind.
		info = (mypoints_bean) getItem(position);
		viewHolder.textview_title.setText(info.getRemark());
		// The add time must be a numeric string of milliseconds; Long.parseLong throws on null or
		// non-digit text.
		viewHolder.textview_time.setText(stringCut
				.getDateTimeToStringheng(Long.parseLong(info.getAddTime())));
		viewHolder.textview_flag.setText(info.getUpdTypeName());
		
		// The type name must be non-null; "兑换" entries get green points text (#32CD32), all others
		// orange (#FF632C).
		if(info.getUpdTypeName().equals("兑换")){
			viewHolder.textview_points.setTextColor(Color.parseColor("#32CD32"));
		}else{
			viewHolder.textview_points.setTextColor(Color.parseColor("#FF632C"));

		}
		
		
		viewHolder.textview_points.setText(info.getUpdPointsShow());

		return convertView;
	}

	static class ViewHolder {
		TextView textview_title;
		TextView textview_time;
		TextView textview_flag;
		TextView textview_points;
	}

}
