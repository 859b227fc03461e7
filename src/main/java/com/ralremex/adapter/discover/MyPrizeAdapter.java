/*
 * Binds lottery records to item_lottery_record rows in a RecyclerView. onCreateViewHolder inflates
 * a row and caches its two text views in a Holder, and onBindViewHolder fills them for a given
 * position.
 */
package com.ralremex.adapter.discover;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralremex.R;
import com.ralremex.activity.discover.beans.Record;
import com.ralremex.utils.stringCut;

import java.util.List;

/** The lottery's "我的奖品" rows: the prize and when it was won. */
public class MyPrizeAdapter extends RecyclerView.Adapter<MyPrizeAdapter.Holder> {
	private final LayoutInflater inflater;
	private final List<Record> list;

	public MyPrizeAdapter(Context context, List<Record> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(inflater.inflate(R.layout.item_lottery_record, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		Record record = list.get(position);
		holder.name.setText(record.getName());
		// addTime arrives as a string holding a long, and parseLong converts it into the value
		// that stringCut formats. A null or non-numeric string throws NumberFormatException.
		holder.time.setText(stringCut.getDateTimeToString(Long.parseLong(record.getAddTime())));
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Looks up the two text views once per row, so binding a row does no findViewById work.
	 */
	static class Holder extends RecyclerView.ViewHolder {
		final TextView name;
		final TextView time;

		Holder(View view) {
			super(view);
			name = (TextView) view.findViewById(R.id.textview_record_name);
			time = (TextView) view.findViewById(R.id.textview_record_time);
		}
	}
}
