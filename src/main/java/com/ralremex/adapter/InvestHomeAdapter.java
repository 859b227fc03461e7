/*
 * Lists recommended products, one item_home_invest row per bean, reusing rows through convertView.
 * onDateChange swaps in a new list and redraws.
 */
package com.ralremex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralremex.R;
import com.ralremex.bean.InvestHomeListBean;

import java.util.List;

/**
 * 首页推荐产品列表
 */
public class InvestHomeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<InvestHomeListBean> list;

	public InvestHomeAdapter(Activity activity, List<InvestHomeListBean> list) {
		this.inflater = LayoutInflater.from(activity);
		this.list = list;
	}

	/**
	 * Keeps the caller's list itself rather than a copy; a null list would fail in getCount.
	 */
	public void onDateChange(List<InvestHomeListBean> list) {
		this.list = list;
		notifyDataSetChanged();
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
			// Inflating against parent with attachToRoot false keeps the layout's own root params
			// within the list.
			convertView = inflater.inflate(R.layout.item_home_invest, parent, false);
		}
		// Each string field is shown as received with its unit appended: rate "8.5" becomes "8.5%"
		// and deadline "30" becomes "30天". A null field prints as the text "null" followed by the
		// unit.
		InvestHomeListBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_home_name)).setText(bean.getFullName());
		((TextView) convertView.findViewById(R.id.tv_home_rate)).setText(bean.getRate() + "%");
		((TextView) convertView.findViewById(R.id.tv_home_deadline)).setText(bean.getDeadline() + "天");
		((TextView) convertView.findViewById(R.id.tv_home_least)).setText(bean.getLeastaAmount() + "元起投");
		((TextView) convertView.findViewById(R.id.tv_home_surplus)).setText("剩余可投" + bean.getSurplusAmount() + "元");
		return convertView;
	}
}
