/*
 * Shows a points ledger, one row per record. Each row gets a date formatted from the record's
 * timestamp, a signed points amount, a source label and the remark. The record's status sets the
 * sign, and its record type sets the label and the colour of the amount.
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
import com.ralremex.bean.PointRecordBean;
import com.ralremex.utils.stringCut;

import java.util.List;

public class PointRecordAdapter extends BaseAdapter {

	private Context mContext;
	private List<PointRecordBean> mList;

	public PointRecordAdapter(Context mContext, List<PointRecordBean> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (viewHolder == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_point_detail, null);

			viewHolder.tv_point_date = (TextView) convertView
					.findViewById(R.id.tv_point_date);
			viewHolder.tv_getpoint = (TextView) convertView
					.findViewById(R.id.tv_getpoint);
			viewHolder.tv_point_type = (TextView) convertView
					.findViewById(R.id.tv_point_type);
			viewHolder.tv_point_remark = (TextView) convertView
					.findViewById(R.id.tv_point_remark);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PointRecordBean bean = mList.get(position);
		viewHolder.tv_point_date.setText(stringCut.getDateTimeToString(bean
				.getAddtime()));// 日期为服务器返回的时间戳，需要转换
		// 1、6：投资；2：签到；7、8：抽奖
		if (bean.getStatus() == 1) {
			viewHolder.tv_getpoint.setText("-" + bean.getPointsamount());
		} else {
			viewHolder.tv_getpoint.setText("+" + bean.getPointsamount());
		}

		// Types 1, 6, 2 and 8 share one orange and differ only in label, while type 7 uses the
		// lottery label in green. Any other type sets neither label nor colour, leaving those of a
		// reused row.
		if (bean.getRecordtype() == 1 || bean.getRecordtype() == 6) {// 投资
			viewHolder.tv_point_type.setText("投资");
			viewHolder.tv_getpoint.setTextColor(Color.parseColor("#FF632C"));
		} else if (bean.getRecordtype() == 2) {
			viewHolder.tv_point_type.setText("签到");
			viewHolder.tv_getpoint.setTextColor(Color.parseColor("#FF632C"));
		} else if (bean.getRecordtype() == 8) {
			viewHolder.tv_point_type.setText("抽奖");
			viewHolder.tv_getpoint.setTextColor(Color.parseColor("#FF632C"));
		} else if (bean.getRecordtype() == 7) {
			viewHolder.tv_point_type.setText("抽奖");
			viewHolder.tv_getpoint.setTextColor(Color.parseColor("#00ff00"));
		}
		viewHolder.tv_point_remark.setText(bean.getRemark());
		return convertView;
	}

	private class ViewHolder {
		/**
		 * 日期
		 */
		TextView tv_point_date;
		/**
		 * 积分
		 */
		TextView tv_getpoint;
		/**
		 * 积分来源
		 */
		TextView tv_point_type;
		/**
		 * 详情
		 */
		TextView tv_point_remark;
	}
}
