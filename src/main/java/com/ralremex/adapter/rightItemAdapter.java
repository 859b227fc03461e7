/*
 * Turns a list of rightbean coupons into single-line labels in item_map_right rows, with the
 * wording chosen by the type string. getView keeps the row's one TextView in a ViewHolder tag,
 * then formats amount or raisedRates with a unit suffix.
 */
package com.ralremex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralremex.R;
import com.ralremex.bean.rightbean;

import java.util.List;

public class rightItemAdapter extends BaseAdapter {

	/**
	 * Held by reference, and the class has no swap method, so a caller that edits this list must
	 * call notifyDataSetChanged itself.
	 */
	List<rightbean> mlist;
	List<List<String>> rightAlllistStr;
	private Context mContext;
	public rightItemAdapter(Context context,List<rightbean> list){
		this.mContext=context;
		this.mlist=list;
	}
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//获取布局文件
		ViewHolder viewHolder;
		if(convertView==null){
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so a layout is built only when no recycled row is
			// offered.
			convertView = LayoutInflater.from(mContext).inflate(com.ralremex.R.layout.item_map_right, null);
			viewHolder.textview_item_map = (TextView) convertView.findViewById(R.id.textview_item_map);
			convertView.setTag(viewHolder);//绑定ViewHolder对象       
		}
		else{
			viewHolder = (ViewHolder)convertView.getTag();//取出ViewHolder对象
		}
		//设置TextView显示的内容，即我们存放在动态数组中的数据
		rightbean info = (rightbean) getItem(position);

		// A null bean or null type shows "/", and the same placeholder covers any unlisted type,
		// such as "4".
		if(info!=null&&info.getType()!=null){

			if(info.getType().equals("1")){
				viewHolder.textview_item_map.setText(info.getAmount()+"元投资红包");
			}else if  (info.getType().equals("2")){
				// Type 2 formats raisedRates with a percent sign; a rate of 1.5 reads "1.5%加息券".
				viewHolder.textview_item_map.setText(info.getRaisedRates()+"%加息券");
			}else if  (info.getType().equals("3")){
				viewHolder.textview_item_map.setText(info.getAmount()+"元体验金");
			}else if  (info.getType().equals("5")){
				viewHolder.textview_item_map.setText(info.getAmount()+"元现金券");
			}else{
				viewHolder.textview_item_map.setText("/");
			}
			//info=null
		}else{
			viewHolder.textview_item_map.setText("/");
		}
		return convertView;
	}

	/**
	 * Static holder, so it keeps no reference to the adapter.
	 */
	static class ViewHolder
	{
		TextView textview_item_map;
	}
}
