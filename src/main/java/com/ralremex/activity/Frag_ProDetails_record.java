/*
 * Shows a product's investment records inside Detail_Piaoju_ActFirst, together with the total
 * already raised and a record count. initParams wires the click handlers, reads pid and ptype from
 * the intent extras and posts the detail_info request behind a wait dialog. The response's
 * investList becomes lsad, which lv_adapter renders row by row. The invest and calculator buttons
 * act as they do on the picture tab: invest forwards the parent's product fields to
 * InvestActivity, and the calculator posts an EventBus event.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.bean.bean_Detail_Info;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.ActivityEvent;
import com.ralremex.utils.LogM;
import com.ralremex.utils.stringCut;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Frag_ProDetails_record extends BaseFragment implements View.OnClickListener {
	private ArrayList<String> al = new ArrayList<String>();
	/**
	 * Starts empty and is replaced on each successful response. lv_adapter.getView reads row data
	 * from this field directly, not only from its own list.
	 */
	private List<bean_Detail_Info> lsad = new ArrayList<bean_Detail_Info>();
	@ViewInject(R.id.lv_frag_pro_record) private ListView lv_frag_pro_record;
	@ViewInject(R.id.tv_record_count) private TextView tv_record_count;
	@ViewInject(R.id.tv_invest_total) private TextView tv_invest_total;
	@ViewInject(R.id.tv_invest) private TextView tv_invest;
	/**
	 * Cast from the host activity in onActivityCreated, so the host must be
	 * Detail_Piaoju_ActFirst; onResume and toInvest read product fields from it.
	 */
	private Detail_Piaoju_ActFirst parentActivity;
	private lv_adapter adapter_lv;
	@ViewInject(R.id.imageview_back) private ImageView imageview_back;
	@ViewInject(R.id.layout_calculate_mnoney) private RelativeLayout layout_calculate_mnoney;
	@ViewInject(R.id.ll_norecord) private LinearLayout ll_norecord;

	@Override protected int getLayoutId() {
		return R.layout.frag_prodetails_record;
	}

	@Override public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && parentActivity != null && lv_frag_pro_record != null) { return; }
	}

	private String pid, ptype;

	@Override protected void initParams() {

		imageview_back.setOnClickListener(this);
		layout_calculate_mnoney.setOnClickListener(this);
		tv_invest.setOnClickListener(this);
		// Only the intent extras are read here; a deep-link data URI is not consulted.
		pid = getActivity().getIntent().getStringExtra("pid");
		ptype = getActivity().getIntent().getStringExtra("ptype");
		detail_info();
	}

	@Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		parentActivity = (Detail_Piaoju_ActFirst) getActivity();
	}

	@Override public void onClick(View view) {
		switch (view.getId()) {
			case R.id.layout_calculate_mnoney:
				EventBus.getDefault().post(new ActivityEvent(UrlConfig.EventBus_fragment_calculate));
				break;
			case R.id.tv_invest:// 投资
				toInvest();
				break;
			case R.id.imageview_back:
				getActivity().getSupportFragmentManager().popBackStack();
				break;
		}
	}

	/**
	 * Passes the parent activity's loaded product fields as extras, so InvestActivity opens
	 * without another product request.
	 */
	private void toInvest() {
		startActivity(new Intent(parentActivity, InvestActivity.class).putExtra("hongbaoList", parentActivity.hongbaoList)
				.putExtra("minAmount", parentActivity.minAmount).putExtra("rate", parentActivity.rate)
				.putExtra("activityRate", parentActivity.activityRate).putExtra("deadline", parentActivity.deadline)
				.putExtra("maxAmount", parentActivity.maxAmount).putExtra("surplusAmount", parentActivity.surplusAmount)
				.putExtra("balance", parentActivity.balance).putExtra("leastaAmount", parentActivity.leastaAmount)
				.putExtra("increasAmount", parentActivity.increasAmount).putExtra("loanType", parentActivity.loanType)
				.putExtra("pid", parentActivity.pid).putExtra("startDate", parentActivity.startDate).putExtra("deadline", parentActivity.deadline)
				.putExtra("ptype", parentActivity.ptype).putExtra("fullName", parentActivity.fullName)
				.putExtra("isRookie", parentActivity.isRookie).putExtra("repayType", parentActivity.repayType));
	}

	@Override public void onResume() { // 立刻满标
		super.onResume();

		// The label switch happens only when both amount strings are present and the surplus
		// parses to no more than the least amount; for example, 200 left against a 500 minimum
		// switches the label.
		if (parentActivity.leastaAmount != null && parentActivity.surplusAmount != null) {

			double msurplusAmount = Double.parseDouble(parentActivity.surplusAmount);
			double mleastaAmount = Double.parseDouble(parentActivity.leastaAmount);

			if (msurplusAmount <= mleastaAmount) {
				tv_invest.setText("立刻满标");
			}
		}
	}

	private void detail_info() {
		// A non-cancelable wait dialog; onResponse and onError both dismiss it.
		showWaitDialog("加载中...", false, "");
		OkHttpUtils.post().url("https://wap.app.example/product/detail_info.do").addParams("pid", pid).addParams("type", ptype).addParams("version", UrlConfig.version).addParams("channel", "2").build().execute(new StringCallback() {

			@Override public void onResponse(String response) {
				dismissDialog();
				JSONObject obj = JSON.parseObject(response);
				LogM.LOGI("devuser", "devuser record response = " + response.toString());
				if (obj.getBoolean("success")) {
					JSONObject map = obj.getJSONObject("map");
					JSONArray investList = map.getJSONArray("investList");
					// getIntValue yields 0 when alreadyRaiseAmount is absent, so the total then
					// reads as zero rather than failing.
					int money = map.getIntValue("alreadyRaiseAmount");
					tv_invest_total.setText(stringCut.getIntNumKb(money) + "元");
					// A missing investList is treated as an empty list.
					lsad = investList == null ? new ArrayList<bean_Detail_Info>() : JSON.parseArray(investList.toJSONString(), bean_Detail_Info.class);
					if (lsad != null && lsad.size() != 0) {
						ll_norecord.setVisibility(View.GONE);
						lv_frag_pro_record.setVisibility(View.VISIBLE);
						lv_frag_pro_record.setAdapter(new lv_adapter(lsad));
						// The count is the list size with a unit suffix; for example, 12 parsed
						// records show "12条".
						tv_record_count.setText(lsad.size() + "条");
					}
					else {
						ll_norecord.setVisibility(View.VISIBLE);
						lv_frag_pro_record.setVisibility(View.GONE);
						tv_record_count.setText("0条");
					}
					return;
				}
				else {
					// The error code "9999" gets its own toast, and any other failure is reported
					// as a network problem.
					if ("9999".equals(obj.getString("errorCode"))) {
						ToastMaker.showShortToast("....");
						return;
					}
					else {
						ToastMaker.showShortToast("请检查您的网络！");
						return;
					}
				}

			}

			@Override public void onError(Call call, Exception e) {
				dismissDialog();
			}
		});
	}

	/**
	 * Renders one investment record per row: a masked phone, a formatted amount, an optional tail
	 * reward, the time, a divider and a striped background.
	 */
	class lv_adapter extends BaseAdapter {
		private List<bean_Detail_Info> al;

		public lv_adapter(List<bean_Detail_Info> lsad) {
			super();
			this.al = lsad;
		}

		@Override public int getCount() {
			return al.size();
		}

		@Override public Object getItem(int position) {
			return al.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh = new ViewHolder();
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.adapter_frag_prodetail_record, null);
				vh.adapter_view = (View) convertView.findViewById(R.id.adapter_view);
				vh.tv_person = (TextView) convertView.findViewById(R.id.tv_person);
				vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
				vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				vh.textview_tailAmount = (TextView) convertView.findViewById(R.id.textview_tailAmount);
				vh.ll_record_layout = (LinearLayout) convertView.findViewById(R.id.ll_record_layout);
				convertView.setTag(vh);
			}
			else {
				vh = (ViewHolder) convertView.getTag();
			}
			if (lsad.get(position).getMobilephone() != null) {
				vh.tv_person.setText(stringCut.phoneCut(lsad.get(position).getMobilephone()));
			}
			// A non-empty amount string is parsed as a double and formatted by stringCut.getNumKb.
			// An empty one is shown as just the unit.
			if (!lsad.get(position).getAmount().equals("")) {
				vh.tv_money.setText(stringCut.getNumKb(Double.valueOf(lsad.get(position).getAmount())) + "元");
			}
			else {
				vh.tv_money.setText(lsad.get(position).getAmount() + "元");
			}
			// The tail reward line appears only when the record carries a tailAmount, and it is
			// hidden otherwise so that recycled rows don't keep it.
			if (lsad.get(position).getTailAmount() != null) {
				vh.textview_tailAmount.setText("(尾单奖励" + lsad.get(position).getTailAmount() + "元)");
				vh.textview_tailAmount.setVisibility(View.VISIBLE);
			}
			else {
				vh.textview_tailAmount.setVisibility(View.GONE);
			}
			// investTime has to be a numeric string; it is parsed as a long and formatted by
			// stringCut.getDateYearToString.
			vh.tv_time.setText(stringCut.getDateYearToString(Long.parseLong(lsad.get(position).getInvestTime())));
			// Every row except the last gets a gray divider color; the last row's divider is left
			// as it already is.
			if (al.size() - 1 == position) {
			}
			else {
				vh.adapter_view.setBackgroundColor(0xffd2d2d2);
			}

			// Alternating stripes: even positions (0, 2, 4 …) get the tinted background and odd
			// positions are white. For example, position 3 has its low bit set and is white.
			if ((position & 1) != 1) {
				vh.ll_record_layout.setBackgroundColor(Color.parseColor("#FFF7F3"));
			}
			else {
				vh.ll_record_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

			return convertView;
		}
	}

	private class ViewHolder {
		private View adapter_view;
		private TextView tv_person, tv_money, tv_time, textview_tailAmount;
		private TextView title;
		private LinearLayout ll_record_layout;
	}
}
