/*
 * Binds myRecommend_bean records into the same item_myinvite layout, showing a masked phone
 * number, a formatted invest time and the referrer reward. getView inflates only when no recycled
 * row is offered, reusing the row's ViewHolder tag otherwise. onDateChange swaps the list
 * reference and requests a redraw.
 */
package com.ralremex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralremex.R;
import com.ralremex.bean.myRecommend_bean;
import com.ralremex.utils.stringCut;

import java.util.List;

public class myRecommendAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Caller's list, held by reference; it must be non-null for getCount.
     */
    private List<myRecommend_bean> lsct;

    public myRecommendAdapter(Context context,
                              List<myRecommend_bean> lsct) {
        this.context = context;
        this.lsct = lsct;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Replaces the list and asks the list view to call getCount and getView again.
     */
    public void onDateChange(List<myRecommend_bean> lsct) {
        this.lsct = lsct;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lsct.size();
    }

    @Override
    public Object getItem(int position) {
        return lsct.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // Child lookups happen once per inflated row and are cached in the tag, so rebinding a
        // recycled row skips findViewById.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_myinvite, null);
            vh.item_tv_Id = (TextView) convertView.findViewById(R.id.item_tv_Id);
            vh.item_tv_zhuangtai = (TextView) convertView.findViewById(R.id.item_tv_zhuangtai);
            vh.item_tv_shouyi = (TextView) convertView.findViewById(R.id.item_tv_shouyi);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        //手机号码去四位
        vh.item_tv_Id.setText(stringCut.phoneCut(lsct.get(position).getMobilePhone()));
        //加入投资时间不为空
        if (lsct.get(position).getInvestTime()==null){

            // Null and empty investTime both leave the date column blank, which also clears a date
            // left by a recycled row.
            vh.item_tv_zhuangtai.setText("");
        }else{
            if(lsct.get(position).getInvestTime().equals("")){
                vh.item_tv_zhuangtai.setText("");
            }else{
                // A value that is not a plain long throws NumberFormatException here and aborts
                // the row.
                vh.item_tv_zhuangtai.setText(stringCut.getDateTimeToStringheng(Long.parseLong(lsct.get(position).getInvestTime())));
            }
        }


        // A null reward shows "0.00元", where plain concatenation would have produced "null元".
        if ((lsct.get(position).getReferrerReward())==null){
            vh.item_tv_shouyi.setText("0.00"+"元");
        }else{
            //收益
            vh.item_tv_shouyi.setText(lsct.get(position).getReferrerReward()+"元");
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView item_tv_Id,item_tv_zhuangtai,item_tv_shouyi;
    }
}
