/*
 * Lists feedback entries from sugg_item_bean records in item_sugg rows. Each row shows the
 * submitted content, the handle time, the handling result and the feedback time. Child views are
 * found once per inflated row and kept in a ViewHolder tag, and onDateChange swaps the list
 * reference and redraws.
 */
package com.ralremex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralremex.R;
import com.ralremex.bean.sugg_item_bean;
import com.ralremex.utils.LogM;
import com.ralremex.utils.stringCut;

import java.util.List;

public class suggAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Caller's list, held by reference and replaced whole by onDateChange; it must be non-null for
     * getCount.
     */
    private List<sugg_item_bean> sugg_item;

    public suggAdapter(Context context, List<sugg_item_bean> sugg_item) {
        this.context = context;
        this.sugg_item = sugg_item;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return sugg_item.size();
    }

    /**
     * Replacing the list and calling notifyDataSetChanged makes the list view rebind every visible
     * row from the new data.
     */
    public void onDateChange(List<sugg_item_bean> lsct) {
        this.sugg_item = lsct;
        this.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return sugg_item.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Inflation and child lookup run only for a fresh row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sugg, null);
            vh = new ViewHolder();
            vh.textview_qa_title = (TextView) convertView.findViewById(R.id.textview_qa_title);
            vh.textview_time = (TextView) convertView.findViewById(R.id.textview_time);
            vh.textview_qa_content = (TextView) convertView.findViewById(R.id.textview_qa_content);
            vh.textview_down_time = (TextView) convertView.findViewById(R.id.textview_down_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Logs the content once per getView call, so scrolling back and forth logs the same row
        // again.
        LogM.LOGI("devuser", "devuser suggadapter sugg_item.get(position).getContent() = " + sugg_item.get(position).getContent());
        vh.textview_qa_title.setText(sugg_item.get(position).getContent());
        // handleTime is empty on feedback not yet handled; feedbackTime is always set.
        String handleTime = sugg_item.get(position).getHandleTime();
        // Checks null as well as empty before parsing, since Long.parseLong throws
        // NumberFormatException on both. The blank text also clears a time left by a recycled row.
        vh.textview_time.setText(handleTime == null || handleTime.isEmpty() ? "" : stringCut.getDateTimeToStringheng(Long.parseLong(handleTime)));
        vh.textview_qa_content.setText(sugg_item.get(position).getHandleResult());
        // feedbackTime is parsed without a check, so a null or non-numeric value throws here and
        // aborts the row.
        vh.textview_down_time.setText(stringCut.getDateTimeToStringheng(Long.parseLong(sugg_item.get(position).getFeedbackTime())));

        return convertView;
    }

    private class ViewHolder {
        private TextView textview_qa_title,textview_time,textview_qa_content,textview_down_time;
    }
}
