/*
 * Shows each benefit as an icon and a caption chosen by its string type code, inflating
 * item_grid_favourable once per cell and reusing it afterwards. Most captions use the value cut to
 * its whole part, while the rate-raise and tail-cash captions keep the value exactly as given.
 */
package com.ralremex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralremex.R;
import com.ralremex.bean.myfavourable_bean;

import java.util.List;

/**
 * 投资成功页的优惠网格: one card per benefit, worded like Act_End's three fixed cards.
 */
public class GridViewAdapter extends BaseAdapter {

	private Context context;
	private List<myfavourable_bean> list;

	public GridViewAdapter(Context context, List<myfavourable_bean> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_favourable, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.imageview_item);
		TextView text = (TextView) convertView.findViewById(R.id.textview_item);
		myfavourable_bean info = list.get(position);
		String value = info.getValue();
		// Cuts the value at its first dot, so "100.50" becomes "100"; a value without a dot, such
		// as "100", is kept whole.
		String intNumber = value.contains(".") ? value.substring(0, value.trim().indexOf(".")) : value;
		// Types are compared as strings, and only "1", "2", "3", "5", "6" and "7" have a branch.
		// Any other code sets neither the image nor the text in this call.
		if (info.getType().equals("1")) {
			image.setImageResource(R.drawable.redpackage);
			text.setText(intNumber + "元红包");
		} else if (info.getType().equals("2")) {
			image.setImageResource(R.drawable.jiaxi_icon);
			text.setText(value + "%加息券");
		} else if (info.getType().equals("3")) {
			image.setImageResource(R.drawable.icon_experiencecashquan);
			text.setText(intNumber + "体验金");
		} else if (info.getType().equals("5")) {
			image.setImageResource(R.drawable.cashcoupo_icon);
			text.setText(intNumber + "元现金券");
		} else if (info.getType().equals("6")) {
			image.setImageResource(R.drawable.act_points);
			text.setText(intNumber + "积分");
		} else if (info.getType().equals("7")) {
			image.setImageResource(R.drawable.act_type);
			text.setText("尾单返现" + value + "元");
		}
		return convertView;
	}
}
