/*
 * Backs a list of investment products with rows built from item_firstpage, one InvestListBean per
 * row. The adapter keeps a reference to the caller's list and builds its inflater once. Each child
 * view is looked up once and cached in a ViewHolder stored as the row's tag. getView then fills
 * the cached views from the bean at that position, formatting amounts, rate and term and toggling
 * coupon badges. Rows with status 5 also get icons, colours and the cashback and cash labels.
 * onDateChange swaps in a new list and asks the list view to redraw. The status, type and
 * backAmount fields are overwritten by each getView call.
 */
package com.ralremex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralremex.R;
import com.ralremex.activity.WebViewActivity;
import com.ralremex.bean.InvestListBean;
import com.ralremex.utils.LogM;
import com.ralremex.utils.stringCut;

import java.util.List;

/**
 * 理财延伸的适配器
 *
 */
public class InvestYouxuanAdapter extends BaseAdapter {

	// 声明一个布局加载器
	private LayoutInflater inflater;

	private Context context;
	/**
	 * 借款标类
	 */
	private List<InvestListBean> lsct;

	/**
	 * Keeps the given list by reference, so changes the caller makes to it show up on the next
	 * redraw.
	 */
	public InvestYouxuanAdapter(Context mContext,
			List<InvestListBean> LoanStandardBean) {
		this.context = mContext;
		this.lsct = LoanStandardBean;
		this.inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces the backing list, then notifyDataSetChanged makes the attached list view call
	 * getCount and getView again.
	 */
	public void onDateChange(List<InvestListBean> LoanStandardBean) {
		this.lsct = LoanStandardBean;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The list must be non-null whenever the adapter is attached, because the count is read
		// straight from it.
		return lsct.size();
	}

	@Override
	public Object getItem(int position) {
		return lsct.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A row is inflated only when the list view offers no recycled view, and findViewById runs
		// only then; recycled rows reuse the holder from the tag.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_firstpage, null);
			vh = new ViewHolder();
			vh.title = (TextView) convertView.findViewById(R.id.title);
			vh.rate = (TextView) convertView.findViewById(R.id.rate);
			vh.deadline = (TextView) convertView.findViewById(R.id.deadline);
			vh.iv_tui = (ImageView) convertView.findViewById(R.id.iv_tui);
			vh.tv_activity_rate = (TextView) convertView
					.findViewById(R.id.tv_activity_rate);
			vh.iv_cashcoupon = (TextView) convertView
					.findViewById(R.id.tv_redpacket);
			vh.iv_ratecoupon = (TextView) convertView
					.findViewById(R.id.tv_jiaxi);
			vh.iv_doubleconpon = (TextView) convertView
					.findViewById(R.id.tv_fanbei);
			vh.tv_leastaAmount = (TextView) convertView
					.findViewById(R.id.tv_leastaAmount);
			vh.tv_shengyu = (TextView) convertView.findViewById(R.id.tv_shengyu);

			vh.tv_wendan = (TextView) convertView.findViewById(R.id.tv_wendan);
			vh.tv_cash = (TextView) convertView.findViewById(R.id.tv_cash);
			vh.tv_act_type = (TextView) convertView
					.findViewById(R.id.tv_act_type);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		InvestListBean lb = lsct.get(position);
		final String appUrl = lb.getAppUrl();
		final String accept = lb.getAccept();
		// The activity label shows only for non-empty accept text; a tap opens WebViewActivity
		// with the item's appUrl as URL and the label as TITLE.
		if (!TextUtils.isEmpty(accept)) {
			LogM.LOGI("chengtao", "chengtao aaaa 111");
			vh.tv_act_type.setVisibility(View.VISIBLE);
			vh.tv_act_type.setText(accept);
			if (!TextUtils.isEmpty(appUrl)) {
				vh.tv_act_type.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						context.startActivity(new Intent(context,
								WebViewActivity.class).putExtra("URL", appUrl)
								.putExtra("TITLE", accept));
					}
				});
			} else {
				// Clearing the listener keeps a recycled row from opening the link of the item it
				// showed before.
				vh.tv_act_type.setOnClickListener(null);
			}
		} else {
			// INVISIBLE rather than GONE, so the label's space stays in the row layout.
			vh.tv_act_type.setVisibility(View.INVISIBLE);

		}

		lb.getPert();
		// The cast drops any fraction, so a minimum amount of 100.9 shows as "100元".
		int leastaAmount = (int) lb.getLeastaAmount();
		vh.tv_leastaAmount.setText(leastaAmount + "元");

		double shengyu = lb.getSurplusAmount();
		// Amounts of 10000 and above are divided into units of 万: 25000 becomes 2.5 before
		// formatting, while 9999 stays in 元.
		if (shengyu >= 10000) {
			shengyu = shengyu / 10000;
			vh.tv_shengyu.setText(stringCut.getNumKb(shengyu) + "万元");
		} else {
			vh.tv_shengyu.setText(stringCut.getNumKb(shengyu) + "元");
		}

		vh.title.setText(lb.getFullName());
		SpannableString ss = new SpannableString(
				stringCut.getNumKb(lb.getRate()) + "%");
		// The number keeps full size and only the trailing "%" is drawn at half size; for "8.5%"
		// the spans cover indexes 0–3 and 3–4.
		ss.setSpan(new RelativeSizeSpan(1.0f), 0, ss.length() - 1, 0);
		ss.setSpan(new RelativeSizeSpan(0.5f), ss.length() - 1, ss.length(), 0);
		vh.rate.setText(ss);
		vh.deadline.setText(lb.getDeadline() + "天");

		// isCash, isInterest and isRepair are unboxed directly, so the bean must supply non-null
		// values for them, unlike isDouble below.
		if (lb.getIsCash().intValue() == 0) {
			vh.iv_cashcoupon.setVisibility(View.GONE);
		} else {
			vh.iv_cashcoupon.setVisibility(View.VISIBLE);
		}
		if (lb.getIsInterest().intValue() == 0) {
			vh.iv_ratecoupon.setVisibility(View.GONE);
		} else {
			vh.iv_ratecoupon.setVisibility(View.VISIBLE);
		}
		if (lb.getIsRepair().intValue() == 0) {

		} else {

		}
		// An activity rate of exactly 0.0 hides the label; any other value shows as "+<rate>%".
		if(lb.getActivityRate()==0.0)
		{
			vh.tv_activity_rate.setVisibility(View.GONE);
		}
		else
		{
			SpannableString ss1 = new SpannableString("+" + stringCut.getNumKb(lb.getActivityRate()) + "%");
			// For "+1.5%" the digits (indexes 1–4) stay full size, while the "+" (0–1) and "%"
			// (4–5) are shrunk to 0.8.
			ss1.setSpan(new RelativeSizeSpan(1.0f), 1, ss1.length() - 1, 0);
			ss1.setSpan(new RelativeSizeSpan(0.8f), 0, 1, 0);
			ss1.setSpan(new RelativeSizeSpan(0.8f), ss1.length() - 1, ss1.length(), 0);
			vh.tv_activity_rate.setText(ss1);
			vh.tv_activity_rate.setVisibility(View.VISIBLE);
		}

		// A null isDouble is treated the same as 0 and hides the badge.
		if (lb.getIsDouble() != null) {
			if (lb.getIsDouble().intValue() != 0) {
				vh.iv_doubleconpon.setVisibility(View.VISIBLE);
			} else {
				vh.iv_doubleconpon.setVisibility(View.GONE);
			}
		} else {
			vh.iv_doubleconpon.setVisibility(View.GONE);
		}

		// Status is unboxed in the comparisons below, so a null status from the bean would throw.
		status = lb.getStatus();
		type = lb.getBillType();
		backAmount = lb.getBackAmount();
		// Only status 5 shows the cashback and cash labels and applies icons and colours; a recycled
		// row loses the labels of the item it showed before.
		vh.tv_wendan.setVisibility(View.GONE);
		vh.tv_cash.setVisibility(View.GONE);
		if (status == 8) {

		} else if (status == 9) {
		} else if (status == 6) {
		} else if (status == 5) {
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.act_type);
			Drawable drawable_jiaxi = context.getResources().getDrawable(
					R.drawable.jiaxi_icon);
			Drawable drawable_redpackage = context.getResources().getDrawable(
					R.drawable.redpackage);

			/// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			/// 这一步必须要做,否则不会显示.
			drawable_jiaxi.setBounds(0, 0, drawable_jiaxi.getMinimumWidth(),
					drawable_jiaxi.getMinimumHeight());
			/// 这一步必须要做,否则不会显示.
			drawable_redpackage
					.setBounds(0, 0, drawable_redpackage.getMinimumWidth(),
							drawable_redpackage.getMinimumHeight());

			// A null or zero backAmount keeps the cashback label hidden.
			if (backAmount != null && backAmount != 0) {
				vh.tv_wendan.setVisibility(View.VISIBLE);
				vh.tv_wendan.setText("尾单返现" + lb.getBackAmount() + "元");
				vh.tv_wendan.setCompoundDrawables(drawable, null, null, null);
				vh.tv_wendan.setTextColor(Color.parseColor("#1A1A1A"));
			} else {
				vh.tv_wendan.setVisibility(View.GONE);
			}

			// The cash label needs a non-null, non-zero isReadyCash.
			if (lb.getIsReadyCash() != null && lb.getIsReadyCash() != 0) {
				vh.tv_cash.setVisibility(View.VISIBLE);
			} else {
				vh.tv_cash.setVisibility(View.GONE);
			}

			// Text colours and badge icons are set only in this branch, so rows of other statuses
			// show what the layout or the recycled view already carries.
			vh.rate.setTextColor(Color.parseColor("#FF632C"));
			vh.iv_cashcoupon.setCompoundDrawables(drawable_redpackage, null,
					null, null);
			vh.iv_cashcoupon.setTextColor(Color.parseColor("#1A1A1A"));
			vh.iv_ratecoupon.setCompoundDrawables(drawable_jiaxi, null, null,
					null);
			vh.iv_ratecoupon.setTextColor(Color.parseColor("#1A1A1A"));
			vh.iv_doubleconpon.setCompoundDrawables(drawable, null, null, null);
			vh.iv_doubleconpon.setTextColor(Color.parseColor("#1A1A1A"));
			vh.tv_activity_rate.setTextColor(Color.parseColor("#FF632C"));
		}
		return convertView;
	}

	/**
	 * Child views looked up once per inflated row and reused for every later bind of that row.
	 */
	private class ViewHolder {
		private TextView title;
		private TextView rate;
		private TextView deadline;
		private TextView tv_shengyu;

		private TextView iv_cashcoupon;
		private TextView iv_ratecoupon;
		private ImageView iv_tui;
		private TextView iv_doubleconpon;
		private TextView tv_leastaAmount;

		private TextView tv_wendan;
		private TextView tv_cash;
		private TextView tv_activity_rate;
		private TextView tv_act_type;
		private ImageView imageView1;
	}

	/**
	 * Per-row values that getView copies from the bean being bound; they hold the last row bound.
	 */
	private String type = null;
	private Integer status;
	private Integer backAmount;

	/**
	 * Shows the trade icon for type "1" and the bank icon for type "2", in colour when status is 5
	 * and in gray otherwise; a null, empty or other type hides the image.
	 */
	private void getType(ImageView iv, String type, Integer status) {
		if (type == null || type.equalsIgnoreCase(""))
			iv.setVisibility(View.GONE);
		else
			if (type.equalsIgnoreCase("1")) {
				iv.setVisibility(View.VISIBLE);
				// Unboxes status, so status must not be null here.
				if (status == 5)
					iv.setImageResource(R.drawable.icon_trade_p);
				else
					iv.setImageResource(R.drawable.icon_trade_p_gray);
			} else if (type.equalsIgnoreCase("2")) {
				iv.setVisibility(View.VISIBLE);
				if (status == 5)
					iv.setImageResource(R.drawable.icon_bank_p);
				else
					iv.setImageResource(R.drawable.icon_bank_p_gray);
			} else
				iv.setVisibility(View.GONE);
	}
}
