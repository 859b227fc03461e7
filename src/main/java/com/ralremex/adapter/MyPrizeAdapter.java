/*
 * Lists a user's prize records in my_prize_item rows. Each row shows the prize name, the activity
 * name and the add time. Status codes "1", "2" and "3" become text labels. A check button opens
 * LogisticalActivity for the row's record id. Child views are cached in a ViewHolder tag, and the
 * click listener is replaced on every bind so a recycled row acts on its current item.
 */
package com.ralremex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralremex.R;
import com.ralremex.activity.LogisticalActivity;
import com.ralremex.bean.myPrizebean;
import com.ralremex.utils.LogM;
import com.ralremex.utils.stringCut;

import java.util.List;

public class MyPrizeAdapter extends BaseAdapter{
	private Context mContext;
	private myPrizebean info = null;
	private List<myPrizebean> list;
	private ImageLoader mImageLoader ;

	public MyPrizeAdapter(Context context,  List<myPrizebean> list) {
		this.mContext = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Logs every lookup; getView also calls this for each bind.
		LogM.LOGI("chengtao", "chengtao getItem position = " + position);
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder ;

		if (convertView == null) {
			viewHolder = new ViewHolder(); 
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_prize_item, null);
			viewHolder.textview_prize_name = (TextView)convertView.findViewById(R.id.textview_prize_name);
			viewHolder.textview_prize_info = (TextView)convertView.findViewById(R.id.textview_prize_info);
			viewHolder.textview_prize_time = (TextView)convertView.findViewById(R.id.textview_prize_time);
			
			viewHolder.textview_status = (TextView)convertView.findViewById(R.id.textview_status);
			viewHolder.textview_check = (TextView)convertView.findViewById(R.id.textview_check);
			viewHolder.textview_prize_status_pic = (ImageView)convertView.findViewById(R.id.textview_prize_status_pic);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}  
		
		info = (myPrizebean) getItem(position);

		viewHolder.textview_prize_name.setText(info.getName());
		viewHolder.textview_prize_info.setText(info.getActivityName());
		// The add time must be a numeric millisecond string, or Long.parseLong throws.
		viewHolder.textview_prize_time.setText(stringCut.getDateTimeToStringheng(Long.parseLong(info.getAddTime())));
		
		// status 奖品状态：1，未中奖；2，待发放；3，已发放
		if(info.getStatus()!=null){
			// A null status or a code other than "1", "2" or "3" leaves the label text unchanged,
			// so a recycled row keeps its earlier label.
			if(info.getStatus().equals("1")){
				viewHolder.textview_status.setText("未中奖");
			}else if(info.getStatus().equals("2")){
				viewHolder.textview_status.setText("待发放");
			}else if(info.getStatus().equals("3")){
				viewHolder.textview_status.setText("已发放");
			}
		}
		
		// 仅类型为7且已发放时显示查询物流按钮
		if(info.getType()!=null&&info.getType().equals("7")){
			if(info.getStatus()!=null&&info.getStatus().equals("3")){
				viewHolder.textview_check.setVisibility(View.VISIBLE);
			}else{
				viewHolder.textview_check.setVisibility(View.GONE);
			}
		}else{
			viewHolder.textview_check.setVisibility(View.GONE);
		}
		
	
		LogM.LOGI("chengtao", "chengtao getLogisticalData getData position = " + position);
		LogM.LOGI("chengtao", "chengtao getLogisticalData getData info.getId() = " + info.getId());

		// The position is captured for the listener, which reads the list again at click time
		// instead of holding the bean.
		final int finalposition = position;

		viewHolder.textview_check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				LogM.LOGI("chengtao", "chengtao getLogisticalData getData onClick position = " + finalposition);
				LogM.LOGI("chengtao", "chengtao getLogisticalData getData onClick info.getId() = " + list.get(finalposition).getId());
				// This logs the adapter's info field, which by click time holds whichever item was
				// bound last, not necessarily this row.
				LogM.LOGI("chengtao", "chengtao getLogisticalData getData onClick info.getId() = " + info.getId());

				// The record id is passed to LogisticalActivity under the "recordId" extra.
				mContext.startActivity(new Intent(mContext,
						LogisticalActivity.class).putExtra("recordId", list.get(finalposition).getId()));
			}
		});
		
		
		return convertView;
	}

	/**
	 * Views found once per inflated row; textview_prize_status_pic is looked up but not written by
	 * getView.
	 */
	static class ViewHolder {
		TextView textview_prize_name;
		TextView textview_prize_info;
		TextView textview_prize_time;
		ImageView textview_prize_status_pic;
		TextView textview_status;
		TextView textview_check;
	}
	


}
