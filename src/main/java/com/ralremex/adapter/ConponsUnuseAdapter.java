/*
 * Binds coupon beans to invest_prize_item cards, choosing text, colour and background art from
 * three tables indexed by the coupon type. The mode fixed in the constructor decides what is
 * coloured: mode 1 uses the type's colour and card art, and every other mode falls back to the
 * first colour and the grey background. onDateChange swaps in a whole new list and redraws.
 */
package com.ralremex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralremex.R;
import com.ralremex.bean.ConponsBean;
import com.ralremex.utils.stringCut;

import java.util.List;

/**
 * The member's coupons as cards: mode 1 unused (coloured by kind), 2 used and 3 expired (grey,
 * with the state in place of the kind).
 */
public class ConponsUnuseAdapter extends BaseAdapter {
	/**
	 * The three tables share one index, so they must stay the same length: 0 is the fallback for
	 * an unknown type, and 1 to 5 are the coupon types.
	 */
	private static final String[] NAMES = {"", "投资红包", "加息券", "体验金", "翻倍券", "现金券"};
	private static final String[] COLOURS = {"#999999", "#ff0000", "#6075FF", "#FFC403", "#FF9257", "#FF9257"};
	private static final int[] CARDS = {R.drawable.coupon_redpacket, R.drawable.coupon_redpacket, R.drawable.coupon_interestate,
			R.drawable.coupon_experiencecash, R.drawable.coupon_cash, R.drawable.coupon_cash};
	private List<ConponsBean> lsct;
	private LayoutInflater inflater;
	private int mode;

	public ConponsUnuseAdapter(Context context, List<ConponsBean> mtData, int mode) {
		this.lsct = mtData;
		this.mode = mode;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list itself, not a copy, then redraws; a null list would fail as soon as
	 * getCount reads its size.
	 */
	public void onDateChange(List<ConponsBean> mtData) {
		this.lsct = mtData;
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.invest_prize_item, null);
		}
		ConponsBean cb = lsct.get(position);
		// Clamps the type into 1..5, else 0. For example, type 9 becomes 0, so the card shows an
		// empty kind name, the first colour and the red-packet art.
		int type = cb.getType() >= 1 && cb.getType() < NAMES.length ? cb.getType() : 0;
		String colour = mode == 1 ? COLOURS[type] : COLOURS[0];
		TextView money = (TextView) convertView.findViewById(R.id.tv_money);
		TextView kind = (TextView) convertView.findViewById(R.id.textView_type);
		// Only the rate-raise coupon (type 2) shows raisedRates with the tv_text label. Every
		// other kind shows amount with the textview_meoney_txt label.
		boolean rate = type == 2;
		money.setText(stringCut.getNumKbs(rate ? cb.getRaisedRates() : cb.getAmount()));
		money.setTextColor(Color.parseColor(colour));
		kind.setText(mode == 2 ? "已使用" : mode == 3 ? "已过期" : NAMES[type]);
		kind.setTextColor(Color.parseColor(colour));
		convertView.findViewById(R.id.tv_text).setVisibility(rate ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.textview_meoney_txt).setVisibility(rate ? View.GONE : View.VISIBLE);
		((LinearLayout) convertView.findViewById(R.id.ll_bg)).setBackgroundResource(mode == 1 ? CARDS[type] : R.drawable.gray_textview_bg);
		((TextView) convertView.findViewById(R.id.tv_invest_amount)).setText(NAMES[type] + " 投资满" + stringCut.getNumKbs(cb.getEnableAmount()) + "元");
		// A null or 0 minimum reads as no limit. Min 30 with max 90 gives 期限满30~90天, and a null
		// max, or a max not above min, shows only the min. The usage line below parses expireDate
		// with Long.parseLong, so a null or non-numeric value throws NumberFormatException.
		Integer min = cb.getProductDeadline(), max = cb.getMaxProductDeadline();
		((TextView) convertView.findViewById(R.id.tv_limt_time)).setText(min == null || min == 0 ? "期限不限"
				: max != null && max > min ? "期限满" + min + "~" + max + "天" : "期限满" + min + "天");
		((TextView) convertView.findViewById(R.id.tv_time_data)).setText("使用期限:" + stringCut.getDateYearToString2(cb.getAddtime())
				+ "-" + stringCut.getDateYearToString2(Long.parseLong(cb.getExpireDate())));
		return convertView;
	}
}
