/*
 * Feeds a list view with coupon rows, one row per vip_coupons_bean in the held list. getView
 * inflates invest_prize_item only when no recycled row is offered, and keeps the row's child views
 * in a ViewHolder tag. It then branches on the bean's type string ("1", "2", "5" or "3") to set
 * the label, background drawable, colours, headline figure, deadline range and validity dates.
 * onDateChange replaces the list reference and triggers a redraw.
 */
package com.ralremex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralremex.R;
import com.ralremex.bean.vip_coupons_bean;
import com.ralremex.utils.stringCut;

import java.util.List;

public class investPrizeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list read by getCount, getItem and getView. It is the caller's list, held by
     * reference, and onDateChange replaces it as a whole.
     */
    private List<vip_coupons_bean> lsct;
    /**
     * Created once from the constructor's context and reused for every newly inflated row.
     */
    private LayoutInflater inflater;
    private SpannableString ss;

    public investPrizeAdapter(Context context, List<vip_coupons_bean> mtData) {
        this.context = context;
        this.lsct = mtData;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list rather than merging into it. notifyDataSetChanged then makes the list view
     * call getCount and getView again, so passing the same list object after editing it also
     * refreshes the rows.
     */
    public void onDateChange(List<vip_coupons_bean> mtData) {
        this.lsct = mtData;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null, since every layout pass reads its size here.
        return lsct.size();
    }

    @Override
    public Object getItem(int position) {
        return lsct.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id names a different coupon after onDateChange reorders or
        // replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        // convertView is null only when the list view has no recycled row to hand over. The layout
        // is then inflated with no parent, and the child lookups are done once and stored in the
        // tag, so later rebinds skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.invest_prize_item, null);
            vh = new ViewHolder();
            vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            vh.textView_type = (TextView) convertView
                    .findViewById(R.id.textView_type);
            vh.tv_invest_amount = (TextView) convertView
                    .findViewById(R.id.tv_invest_amount);
            vh.tv_limt_time = (TextView) convertView
                    .findViewById(R.id.tv_limt_time);
            vh.tv_time_data = (TextView) convertView
                    .findViewById(R.id.tv_time_data);
            vh.tv_text = (TextView) convertView
                    .findViewById(R.id.tv_text);

            vh.textview_meoney_txt = (TextView) convertView.findViewById(R.id.textview_meoney_txt);
            vh.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);

            convertView.setTag(vh);
        } else {
            // A recycled row already carries the ViewHolder set in the branch above, so this cast
            // relies on every row coming from this adapter.
            vh = (ViewHolder) convertView.getTag();
        }

        vip_coupons_bean cb = (vip_coupons_bean) lsct.get(position);

        // Matches the type string with equals. A null type throws NullPointerException, and any
        // other value leaves every view as the recycled row last had it.
        switch (cb.getType()) {
            case "1":
                vh.textView_type.setText("投资红包");
                // Types 1, 5 and 3 show the currency suffix view and hide tv_text, while type 2
                // does the reverse. Each branch sets both visibilities so a recycled row from
                // another type is fully undone.
                vh.tv_text.setVisibility(View.GONE);
                vh.textview_meoney_txt.setVisibility(View.VISIBLE);
                vh.ll_bg.setBackgroundResource(R.drawable.coupon_redpacket);
                // Concatenating with an empty string turns the amount into a String, so it is
                // shown as text.
                vh.tv_money.setText(cb.getAmount() + "");
                vh.tv_money.setTextColor(Color.parseColor("#ff0000"));
                vh.textview_meoney_txt.setTextColor(Color.parseColor("#ff0000"));
                
                // A range is shown only when the maximum deadline exceeds the minimum. For
                // example, 30 and 90 give "期限满30~90天", while 30 and 30, or a maximum below 30,
                // give "期限满30天".
                if (cb.getMaxProductDeadline() > cb.getProductDeadline()){
                    vh.tv_limt_time.setText("期限满"
                            + cb.getProductDeadline() + "~"
                            + cb.getMaxProductDeadline() + "天");
                } else {
                    vh.tv_limt_time.setText("期限满"
                            + cb.getProductDeadline()
                            + "天");
                }
                // The threshold line joins the type label and the enable amount; an enable amount
                // of 1000 reads "投资红包 投资满1000元".
                vh.tv_invest_amount.setText("投资红包 投资满" + cb.getEnableAmount() + "元");
                // addTime and expireDate are numeric strings that Long.parseLong converts before
                // stringCut formats them. A null, empty or non-numeric value throws here and
                // aborts binding the row.
                vh.tv_time_data.setText("使用期限:"
                        + stringCut.getDateYearToString2(Long.parseLong(cb.getAddTime()))
                        + "-"
                        + stringCut.getDateYearToString2(Long.parseLong(cb.getExpireDate())));
                break;
            case "2":
                vh.textView_type.setText("加息券");
                vh.textView_type.setTextColor(Color.parseColor("#6075FF"));
                vh.tv_text.setVisibility(View.VISIBLE);
                vh.textview_meoney_txt.setVisibility(View.GONE);
                vh.ll_bg.setBackgroundResource(R.drawable.coupon_interestate);
                // Type 2 takes raisedRates instead of amount as its headline figure, and shows
                // tv_text in place of the currency suffix.
                vh.tv_money.setText(cb.getRaisedRates() + "");
                vh.tv_money.setTextColor(Color.parseColor("#6075FF"));
                vh.textview_meoney_txt.setTextColor(Color.parseColor("#6075FF"));
                vh.tv_invest_amount.setText("加息券 投资满" + cb.getEnableAmount() + "元");

                if (cb.getMaxProductDeadline() > cb.getProductDeadline()){
                    vh.tv_limt_time.setText("期限满"
                            + cb.getProductDeadline() + "~"
                            + cb.getMaxProductDeadline() + "天");
                } else {
                    vh.tv_limt_time.setText("期限满"
                            + cb.getProductDeadline()
                            + "天");
                }
                vh.tv_time_data.setText("使用期限:"
                        + stringCut.getDateYearToString2(Long.parseLong(cb.getAddTime()))
                        + "-"
                        + stringCut.getDateYearToString2(Long.parseLong(cb.getExpireDate())));

                break;
            case "5":
                vh.textView_type.setText("现金券");
                vh.textView_type.setTextColor(Color.parseColor("#FF9257"));
                vh.tv_text.setVisibility(View.GONE);
                vh.textview_meoney_txt.setVisibility(View.VISIBLE);
                // Type 5 follows the type 1 pattern, with its own drawable and colour, and also
                // sets the label colour.
                vh.ll_bg.setBackgroundResource(R.drawable.coupon_cash);
                vh.tv_money.setText(cb.getAmount() + "");
                vh.tv_money.setTextColor(Color.parseColor("#FF9257"));
                vh.textview_meoney_txt.setTextColor(Color.parseColor("#FF9257"));
                vh.tv_invest_amount.setText("现金券 投资满" + cb.getEnableAmount() + "元");
                if (cb.getMaxProductDeadline() > cb.getProductDeadline()){
                    vh.tv_limt_time.setText("期限满"
                            + cb.getProductDeadline() + "~"
                            + cb.getMaxProductDeadline() + "天");
                } else {
                    vh.tv_limt_time.setText("期限满"
                            + cb.getProductDeadline()
                            + "天");
                }
                vh.tv_time_data.setText("使用期限:"
                        + stringCut.getDateYearToString2(Long.parseLong(cb.getAddTime()))
                        + "-"
                        + stringCut.getDateYearToString2(Long.parseLong(cb.getExpireDate())));
                break;
            case "3":
                vh.textView_type.setText("体验金");
                vh.textView_type.setTextColor(Color.parseColor("#FFC403"));
                vh.tv_text.setVisibility(View.GONE);
                vh.textview_meoney_txt.setVisibility(View.VISIBLE);
                // Type 3 uses the same choices as types 1 and 5: the amount as headline, the
                // suffix visible and tv_text hidden.
                vh.ll_bg.setBackgroundResource(R.drawable.coupon_experiencecash);
                vh.tv_money.setText(cb.getAmount() + "");
                vh.tv_money.setTextColor(Color.parseColor("#FFC403"));
                vh.textview_meoney_txt.setTextColor(Color.parseColor("#FFC403"));
                vh.tv_invest_amount.setText("体验金 投资满" + cb.getEnableAmount() + "元");
                if (cb.getMaxProductDeadline() > cb.getProductDeadline()){
                    vh.tv_limt_time.setText("期限满"
                            + cb.getProductDeadline() + "~"
                            + cb.getMaxProductDeadline() + "天");
                } else {
                    vh.tv_limt_time.setText("期限满"
                            + cb.getProductDeadline()
                            + "天");
                }
                vh.tv_time_data.setText("使用期限:"
                        + stringCut.getDateYearToString2(Long.parseLong(cb.getAddTime()))
                        + "-"
                        + stringCut.getDateYearToString2(Long.parseLong(cb.getExpireDate())));
                break;
        }
        return convertView;
    }

    /**
     * Child views found once per inflated row and kept as that row's tag.
     */
    private class ViewHolder {
        private TextView tv_money;
        private TextView textView_type;
        private TextView tv_invest_amount;
        private TextView tv_limt_time;
        private TextView tv_time_data;
        private TextView tv_text;
        private TextView textview_meoney_txt;
        private LinearLayout ll_bg;
    }
}
