/*
 * Fills every field from the MyInvestListBean in the investBean extra, with no network call. The
 * only action opens PayPlanActivity with the bean's id and repayType. The bean is final because
 * that click listener reads it later.
 */
package com.ralremex.activity.myaccount;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.activity.BaseActivity;
import com.ralremex.activity.PayPlanActivity;
import com.ralremex.bean.MyInvestListBean;
import com.ralremex.utils.stringCut;

/** One investment of the member (extra investBean): its data, and its repayment plan. */
public class InvestRecordDetailActivity extends BaseActivity {
	@ViewInject(R.id.title_leftimageview)
	private ImageView title_leftimageview;
	@ViewInject(R.id.title_centertextview)
	private TextView title_centertextview;
	@ViewInject(R.id.textview_name)
	private TextView textview_name;
	@ViewInject(R.id.textview_amount)
	private TextView textview_amount;
	@ViewInject(R.id.textview_rate)
	private TextView textview_rate;
	@ViewInject(R.id.textview_deadline)
	private TextView textview_deadline;
	@ViewInject(R.id.textview_repay_type)
	private TextView textview_repay_type;
	@ViewInject(R.id.textview_invest_time)
	private TextView textview_invest_time;
	@ViewInject(R.id.textview_expire)
	private TextView textview_expire;
	@ViewInject(R.id.textview_interest)
	private TextView textview_interest;
	@ViewInject(R.id.textview_payplan)
	private TextView textview_payplan;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_invest_record_detail;
	}

	@Override
	protected void initParams() {
		final MyInvestListBean bean = (MyInvestListBean) getIntent().getSerializableExtra("investBean");
		title_centertextview.setText("投资详情");
		title_leftimageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textview_name.setText(bean.getFullName());
		textview_amount.setText(bean.getAmount() + "元");
		// With rate R and activity rate A, this shows "R+A%". When A is 0 it shows "R%".
		textview_rate.setText(bean.getRate() + (bean.getActivityRate() == 0 ? "" : "+" + bean.getActivityRate()) + "%");
		textview_deadline.setText(bean.getDeadline() + "天");
		textview_repay_type.setText(bean.getRepayTypeName());
		// investTime and expireDate are strings parsed as longs. A non-numeric value throws
		// NumberFormatException here.
		textview_invest_time.setText(stringCut.getDateTimeToString(Long.parseLong(bean.getInvestTime())));
		textview_expire.setText(stringCut.getDateYearToString2(Long.parseLong(bean.getExpireDate())));
		// The amount shown is getCollectInterest plus getReceivedInterest, formatted by getNumKbs
		// and followed by 元.
		textview_interest.setText(stringCut.getNumKbs(bean.getCollectInterest() + bean.getReceivedInterest()) + "元");
		textview_payplan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pay-plan screen gets the bean's id and repayType.
				startActivity(new Intent(InvestRecordDetailActivity.this, PayPlanActivity.class)
						.putExtra("id", bean.getId()).putExtra("repayType", bean.getRepayType()));
			}
		});
	}
}
