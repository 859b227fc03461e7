/*
 * Binds myFriends_bean records into item_myinvite rows, and the isFlag string fixed at
 * construction decides what fills the three text views. With "charge", the columns show the level,
 * the masked phone number and the referrer reward total. With "friends", they show the masked
 * phone, a formatted registration date and the invest status. Rows are recycled through a
 * ViewHolder tag, and onDateChange swaps the list and triggers a redraw.
 */
package com.ralremex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralremex.R;
import com.ralremex.bean.myFriends_bean;
import com.ralremex.utils.stringCut;

import java.util.List;

public class myCharge_Friends_Adapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<myFriends_bean> lsct;
    /**
     * Fixed mode string, matched against only "charge" and "friends". It must be non-null, since
     * getView calls equals on it.
     */
    private String isFlag;
    public myCharge_Friends_Adapter(Context context,
                                    List<myFriends_bean> lsct, String isFlag) {
        this.context = context;
        this.lsct = lsct;
        this.isFlag = isFlag;
        this.inflater = LayoutInflater.from(context);
    }


    /**
     * Replaces the list reference and makes the list view rebind every visible row.
     */
    public void onDateChange(List<myFriends_bean> lsct) {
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
        //新的如果是 充值
        vh.item_tv_Id.setText(stringCut.phoneCut(lsct.get(position).getMobilePhone()));
        // The masked phone set just above stays in the first column in friends mode, but charge
        // mode overwrites it with the level. With any other flag, only that first column is set.
        if((isFlag).equals("charge")){
            vh.item_tv_zhuangtai.setVisibility(View.VISIBLE);
            vh.item_tv_Id.setText(lsct.get(position).getLevel());
            vh.item_tv_zhuangtai.setText(stringCut.phoneCut(lsct.get(position).getMobilePhone()));
            // Concatenating "元" makes the reward a String; a total of 12.5 reads "12.5元".
            vh.item_tv_shouyi.setText(lsct.get(position).getReferrerRewardTotal()+"元");
        } else if ((isFlag).equals("friends")){
            vh.item_tv_zhuangtai.setVisibility(View.VISIBLE);
            // A null or empty regdate gives a blank date, which also clears a date left from a
            // recycled row. Any other value must parse as a long, or binding throws.
            if (lsct.get(position).getRegdate()!=null){
                if (lsct.get(position).getRegdate().equals("")){
                    vh.item_tv_zhuangtai.setText("");
                }else{
                    vh.item_tv_zhuangtai.setText(stringCut.getDateYearToString(Long.parseLong(lsct.get(position).getRegdate())));
                }
            }else{
                vh.item_tv_zhuangtai.setText("");
            }

            // A null isInvest shows "--". An empty string is passed through and shows blank.
            if (lsct.get(position).getIsInvest()==null){
                vh.item_tv_shouyi.setText("--");
            }else{
                vh.item_tv_shouyi.setText(lsct.get(position).getIsInvest());
            }
        }

        return convertView;
    }

    /**
     * Child views cached per inflated row through setTag and getTag.
     */
    private class ViewHolder {
        private TextView item_tv_Id,item_tv_zhuangtai,item_tv_shouyi;
    }
}
