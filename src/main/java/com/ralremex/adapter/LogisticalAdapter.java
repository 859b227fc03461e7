/*
 * Shows a logistics tracking list as a vertical timeline from logistical_item rows. Each row shows
 * an accept time and an accept station. The time string is parsed into milliseconds and then
 * formatted by stringCut. Row position sets the timeline decoration: the first row gets the
 * highlighted dot and no upper line, and the last row loses its lower line.
 */
package com.ralremex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralremex.R;
import com.ralremex.bean.logisticalbean;
import com.ralremex.utils.stringCut;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LogisticalAdapter extends BaseAdapter{
	private Context mContext;
	private logisticalbean info = null;
	private List<logisticalbean> list;
	private ImageLoader mImageLoader ;

	public LogisticalAdapter(Context context,  List<logisticalbean> list) {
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
		final ViewHolder viewHolder ;

		if (convertView == null) {
			viewHolder = new ViewHolder(); 
			convertView = LayoutInflater.from(mContext).inflate(R.layout.logistical_item, null);
			
			viewHolder.textview_logistical_time = (TextView)convertView.findViewById(R.id.textview_logistical_time);
			viewHolder.textview_logistical_address = (TextView)convertView.findViewById(R.id.textview_logistical_address);
			viewHolder.imageview_line = (ImageView)convertView.findViewById(R.id.imageview_line);
			viewHolder.imageview_line_two = (ImageView)convertView.findViewById(R.id.imageview_line_two);
			viewHolder.imageview_icon = (ImageView)convertView.findViewById(R.id.imageview_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}  
		
		// info is an adapter field, so it always holds the item bound most recently.
		info = (logisticalbean) getItem(position);

		// The time string goes through two steps, text to epoch milliseconds by stringTotime and
		// back to text by stringCut; an unparseable time becomes 0 milliseconds first.
		viewHolder.textview_logistical_time.setText(stringCut.getDateTimeToString(stringTotime(info.getAcceptTime())));
		
		viewHolder.textview_logistical_address.setText(info.getAcceptStation());
		
		
		// The top row has no line above its dot and uses the highlighted oval, while every other
		// row uses the gray oval with a connecting line.
		if(position==0){
			viewHolder.imageview_line.setVisibility(View.GONE);
			viewHolder.imageview_icon.setImageResource(R.drawable.icon_oval);
		}else{
			viewHolder.imageview_line.setVisibility(View.VISIBLE);
			viewHolder.imageview_icon.setImageResource(R.drawable.oval_gray);
		}
		

		// The last row hides its lower line, so a one-item list hides both lines.
		if(position==list.size()-1){
			viewHolder.imageview_line_two.setVisibility(View.GONE);
		}else{
			viewHolder.imageview_line_two.setVisibility(View.VISIBLE);
		}


		return convertView;
	}

	static class ViewHolder {
		TextView textview_logistical_time;
		TextView textview_logistical_address;
		ImageView imageview_line;
		ImageView imageview_line_two;
		ImageView imageview_icon;
	}
	/**
	 * 返回时间戳
	 */
	private long stringTotime(String strtime){

		
		// Parses with the pattern below in the device's default time zone and returns epoch
		// milliseconds; on a ParseException the trace is printed and 0 is returned.
		String date1=strtime; 

		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// calls.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		long ts1 = 0 ; 

		try  { 
		
		Date dt1=sdf.parse(date1); 
		ts1=dt1.getTime(); 
		System.out.println("date1: " + date1 + " 转换后的时间："+ts1); 
		
		} catch (ParseException e) { 
		  e.printStackTrace(); 
		} 
		
		return ts1;
	}

}
