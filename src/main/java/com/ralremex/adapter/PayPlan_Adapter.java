/*
 * Lists the installments of a repayment plan in a ListView; each row shows a date, a principal
 * amount and the interest. Two values fixed at construction steer every row: the plan status picks
 * the branch, and the repayment type decides whether the amount column is filled. Each
 * installment's own status sets the text colour. onDateChange swaps in a new list and asks the
 * ListView to redraw.
 */
package com.ralremex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralremex.R;
import com.ralremex.bean.disposable_bean;
import com.ralremex.utils.LogM;
import com.ralremex.utils.stringCut;

import java.util.List;

public class PayPlan_Adapter extends BaseAdapter {
	private Context context;
	private List<disposable_bean> lsct;
	private LayoutInflater inflater;
	private String isFlag;
	/**
	 * Repayment type "1", "2" or "3"; with "2" the amount column is hidden and only the date and
	 * interest are filled.
	 */
	private String repayType = "";
	// "1":未还款 2：部分还款 3，已还款
	private String status = "";

	public PayPlan_Adapter(Context context, List<disposable_bean> lsct,
			String repayType, String status) {
		this.context = context;
		this.lsct = lsct;
		this.status = status;
		this.repayType = repayType;
		this.isFlag = isFlag;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the given list reference rather than copying its items; notifyDataSetChanged then
	 * makes the ListView call getView again for visible rows.
	 */
	public void onDateChange(List<disposable_bean> lsct) {
		this.lsct = lsct;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return lsct.size();
	}

	public Object getItem(int position) {
		return lsct.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_payplan, null);

			vh.item_time = (TextView) convertView.findViewById(R.id.item_time);
			vh.item_cash = (TextView) convertView.findViewById(R.id.item_cash);
			vh.item_shouyi = (TextView) convertView
					.findViewById(R.id.item_shouyi);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		disposable_bean info = (disposable_bean) getItem(position);

		LogM.LOGI("applog", "applog bean info.getTime() = "
				+ info.getTime());
		LogM.LOGI("applog", "applog bean info.getAmount() = "
				+ info.getAmount());
		LogM.LOGI("applog", "applog bean info.getInterest() = "
				+ info.getInterest());
		LogM.LOGI("applog", "applog bean info.status = " + status);
		LogM.LOGI("applog", "applog bean info.repayType = " + repayType);
		// Plan status "1" (unpaid) and "2" (partly repaid) share one branch, "3" (repaid) has its
		// own. Any other value, including null, leaves a recycled row's text and colours unchanged.
		if (status != null) {
			if (status.equals("1") || status.equals("2")) { // 未还款、部分还款
				// Installment status "0" paints all three columns red and "1" paints them blue.
				// Any other value, or null, keeps whatever colour a recycled row already had.
				if (info.getStatus() != null) {
					if (info.getStatus().equals("0")) // 逾期
					{
						vh.item_time.setTextColor(Color.parseColor("#ff0000"));
						vh.item_cash.setTextColor(Color.parseColor("#ff0000"));
						vh.item_shouyi.setTextColor(Color
								.parseColor("#ff0000"));
					} else if (info.getStatus().equals("1")) // 未还
					{
						vh.item_time.setTextColor(Color.parseColor("#455ede"));
						vh.item_cash.setTextColor(Color.parseColor("#455ede"));
						vh.item_shouyi.setTextColor(Color
								.parseColor("#455ede"));
					}
				}

				if (repayType != null) {
					if (repayType.equals("1")) // 先照后本
					{
						vh.item_cash.setVisibility(View.VISIBLE);
						// info.getTime() must be a decimal long string, which stringCut formats as
						// a timestamp. A null or non-numeric value makes Long.parseLong throw
						// NumberFormatException.
						vh.item_time.setText(stringCut.getDateYearToString(Long
								.parseLong(info.getTime())));
						vh.item_cash.setText(info.getAmount());
						vh.item_shouyi.setText(info.getInterest());
					} else if (repayType.equals("2")) // 一次性还款
					{
						// The amount is hidden rather than cleared, so stale text stays in the
						// view unseen; types "1" and "3" make it visible again when the row is
						// reused.
						vh.item_cash.setVisibility(View.GONE);
						vh.item_time.setText(stringCut.getDateYearToString(Long
								.parseLong(info.getTime())));
						vh.item_shouyi.setText(info.getInterest());
					} else if (repayType.equals("3")) // 等本等息
					{
						vh.item_cash.setVisibility(View.VISIBLE);
						vh.item_time.setText(stringCut.getDateYearToString(Long
								.parseLong(info.getTime())));
						vh.item_cash.setText(info.getAmount());
						vh.item_shouyi.setText(info.getInterest());
					}
				}
			} else if (status.equals("3"))// 已还
			{
				// The repaid branch applies the same colour and column rules as the unpaid branch;
				// the two differ only in which plan statuses reach them.
				if (info.getStatus() != null) {
					if (info.getStatus().equals("0")) // 逾期
					{
						vh.item_time.setTextColor(Color.parseColor("#ff0000"));
						vh.item_cash.setTextColor(Color.parseColor("#ff0000"));
						vh.item_shouyi.setTextColor(Color
								.parseColor("#ff0000"));
					} else if (info.getStatus().equals("1")) // 正常
					{
						vh.item_time.setTextColor(Color.parseColor("#455ede"));
						vh.item_cash.setTextColor(Color.parseColor("#455ede"));
						vh.item_shouyi.setTextColor(Color
								.parseColor("#455ede"));
					}
				}

				if (repayType != null) {
					if (repayType.equals("1")) // 先照后本
					{
						vh.item_cash.setVisibility(View.VISIBLE);
						vh.item_time.setText(stringCut.getDateYearToString(Long
								.parseLong(info.getTime())));
						vh.item_cash.setText(info.getAmount());
						vh.item_shouyi.setText(info.getInterest());
					} else if (repayType.equals("2")) // 一次性还款
					{
						vh.item_cash.setVisibility(View.GONE);
						vh.item_time.setText(stringCut.getDateYearToString(Long
								.parseLong(info.getTime())));
						vh.item_shouyi.setText(info.getInterest());
					} else if (repayType.equals("3")) // 等本等息
					{
						vh.item_cash.setVisibility(View.VISIBLE);
						vh.item_time.setText(stringCut.getDateYearToString(Long
								.parseLong(info.getTime())));
						vh.item_cash.setText(info.getAmount());
						vh.item_shouyi.setText(info.getInterest());
					}
				}
			}
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView item_time, item_cash, item_shouyi;
	}
}
