/*
 * Lets the user pick one coupon for an investment and hands it back to the calling screen as an
 * activity result, or, when opened from a creditor-transfer item, lists investment records fetched
 * from the server instead. initParams reads the intent extras and picks the mode. In coupon mode
 * it splits and sorts the coupons with sortListByType and binds them to InvestAdapter. A tap
 * copies the coupon's fields into activity fields, then isAmountMax either returns at once through
 * onbuttonBack or asks first through a dialog whose answer arrives in onButtonClicked. In creditor
 * mode detail_info_creditor posts a request and swaps in creditorAdapter when the response holds
 * records.
 */
package com.ralremex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.ralremex.bean.ConponsBean;
import com.ralremex.bean.bean_Detail_Info;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.LogM;
import com.ralremex.utils.stringCut;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;

/**
 * Coupon picker screen; the result code it sets is the chosen coupon's type (1 to 5), or 13 when
 * the invest button is pressed.
 */
public class choose_Coupons extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.title_leftimageview)
	private ImageView title_leftimageview;// 返回
	@ViewInject(R.id.lv_act_coupons)
	private ListView lv_act_coupons;
	private InvestAdapter investAdapter;

	@ViewInject(R.id.tv_call)
	private TextView tv_call;
	@ViewInject(R.id.title_centertextview)
	private TextView title_centertextview;

	@ViewInject(R.id.touzi_now)
	private Button touzi_now;
	private Intent intent;
	/**
	 * Investment amount as text from the "amountEt" extra; sortListByType and isAmountMax replace
	 * a blank value with "0" before parsing it as a double.
	 */
	private String amountEt;

	@Override
	protected int getLayoutId() {
		return R.layout.act_coupons;
	}

	@Override
	protected void initParams() {
		title_leftimageview.setOnClickListener(this);
		touzi_now.setOnClickListener(this);
		tv_call.setOnClickListener(this);

		// A "flag" extra equal to "newpro" hides the invest-now button, which otherwise returns
		// result code 13.
		if(getIntent().hasExtra("flag") && getIntent().getStringExtra("flag").equals("newpro")){
			touzi_now.setVisibility(View.GONE);
		}
		//债权出让优惠券显示
		//是否是点击出让item传过来的
		boolean isList_creditb = "list_creditor".equals(getIntent().getStringExtra("list_creditor"));
		if (isList_creditb) {
			title_centertextview.setText("债权出让");
			touzi_now.setVisibility(View.GONE);
			// ptype must be set before detail_info_creditor runs, because the request sends it as
			// the "type" parameter.
			creditor_pid = getIntent().getStringExtra("creditor_pid");
			ptype = getIntent().getStringExtra("ptype");
			detail_info_creditor(creditor_pid);
			lv_creditor_vis.setVisibility(View.VISIBLE);
			// Drops the list's padding in creditor mode so the records fill the container made
			// visible above.
			lv_act_coupons.setPadding(0,0,0,0);
		}else{
			lv_creditor_vis.setVisibility(View.GONE);
			title_centertextview.setText("选择优惠券");
			// The "list" extra must be a serializable List of ConponsBean; the unchecked cast
			// fails at runtime for any other element type.
			str = (List<ConponsBean>) getIntent().getSerializableExtra("list");
			fid = getIntent().getStringExtra("fid");
			max = getIntent().getStringExtra("max");

			if(getIntent().getBooleanExtra("isNew",false)){
				touzi_now.setVisibility(View.GONE);
			}

			// Read before sortListByType, which splits the coupons against this amount and would
			// otherwise meet a null field.
			amountEt = getIntent().getStringExtra("amountEt");
			sortListByType(str);
			// str now points at the sorted list, so click positions and adapter positions both
			// index the same usable-first order.
			str = countlist;
			investAdapter = new InvestAdapter(choose_Coupons.this, str);
			lv_act_coupons.setAdapter(investAdapter);


			LogM.LOGI("chengtao", "chengtao detail response str size  =" + str.size());

			for (int i = 0; i < str.size(); i++) {
				LogM.LOGI("chengtao", "chengtao detail response str size  =" + str.get(i).getType());
			}

			lv_act_coupons.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Fired for every row, including rows below the threshold; those go through
					// the confirmation dialog in isAmountMax.
					selection = position;

					// Each branch copies only the fields its result needs into the shared
					// selection fields, then checks the threshold; a type outside 1 to 5 does
					// nothing.
					type = str.get(position).getType();
					if (1 == type) {
						sid = str.get(position).getId();
						enableAmount = str.get(position).getEnableAmount();
						amount = str.get(position).getAmount();
						isAmountMax(enableAmount);
					} else if (2 == type) {
						sid = str.get(position).getId();
						enableAmount = str.get(position).getEnableAmount();
						raisedRates = str.get(position).getRaisedRates();
						isAmountMax(enableAmount);
					} else if (3 == type) {
						sid = str.get(position).getId();
						enableAmount = str.get(position).getEnableAmount();
						amount = str.get(position).getAmount();
						isAmountMax(enableAmount);
					} else if (4 == type) {
						sid = str.get(position).getId();
						enableAmount = str.get(position).getEnableAmount();
						multiple = str.get(position).getMultiple();
						isAmountMax(enableAmount);
					} else if (5 == type) {
						sid = str.get(position).getId();
						enableAmount = str.get(position).getEnableAmount();
						amount = str.get(position).getAmount();
						multiple = str.get(position).getMultiple();
						isAmountMax(enableAmount);
						LogM.LOGI("chengtao", "chengtao invest response enableAmount = " + enableAmount);
						LogM.LOGI("chengtao", "chengtao invest response sid = " + sid);
						LogM.LOGI("chengtao", "chengtao invest response multiple = " + multiple);
					}
				}
			});
		}
	}

	/**
	 * Final display order: the usable coupons followed by those that don't meet their threshold.
	 * sortListByType fills it once from initParams.
	 */
	List<ConponsBean> countlist = new ArrayList<>();
	/**
	 * Coupons whose enableAmount is at or below the entered amount.
	 */
	List<ConponsBean> hightcountlist = new ArrayList<>();
	/**
	 * Coupons whose enableAmount is above the entered amount.
	 */
	List<ConponsBean> lowcountlist = new ArrayList<>();

	/**
	 * 可用的优惠券排在前面，不满足使用条件的排在后面，两组各自排序
	 */
	private void sortListByType(List<ConponsBean> alllist) {
		// Example: amount "1000" with thresholds 500, 1000 and 2000 puts 500 and 1000 in the
		// usable group (the test is >=) and 2000 in the other; each group is then sorted by the
		// same comparator.
		int size = alllist.size();
		if (TextUtils.isEmpty(amountEt.trim())) {
			amountEt = "0";
		}
		// A non-numeric amount throws NumberFormatException here.
		double investAmount = Double.parseDouble(amountEt);
		for (int i = 0; i < size; i++) {
			if(amountEt!=null && !amountEt.equals("")){
				if (investAmount >= alllist.get(i).getEnableAmount()) {
					hightcountlist.add(alllist.get(i));
				} else {
					lowcountlist.add(alllist.get(i));
				}
			}
		}
		ComparatorResultType_height typeHeight = new ComparatorResultType_height();
		Collections.sort(hightcountlist, typeHeight);
		Collections.sort(lowcountlist, typeHeight);
		countlist.addAll(hightcountlist);
		countlist.addAll(lowcountlist);
	}


	/**
	 * 投资金额小于使用条件时弹框提示，否则直接返回所选优惠券
	 */
	private void isAmountMax(Double enableamoumt) {
		// The same blank-to-"0" rule as in sortListByType, so an empty amount treats every coupon
		// with a positive threshold as too high.
		if (TextUtils.isEmpty(amountEt.trim())) {
			amountEt = "0";
		}
		// Example: amount "500" with enableAmount 1000.0 shows the dialog tagged "hongbao_user";
		// with amount "1000" the coupon returns at once.
		if ((Double.parseDouble(amountEt) < enableamoumt)) {
			showAlertDialog("提示", "投资金额小于使用条件,是否将投资金额改为 " + enableamoumt + " 元", new String[]{"忽略", "使用"}, true, true, "hongbao_user");
		} else {
			onbuttonBack();
		}
	}

	/**
	 * Builds the result from the fields set by the item click handler, using the coupon type as
	 * the result code. Every type sends id, enableAmount and amount; type 2 also sends raisedRate,
	 * and types 4 and 5 also send multiple. The screen then closes.
	 */
	private void onbuttonBack() {
		if (1 == type) {
			// 红包
			intent = new Intent();
			intent.putExtra("id", sid);
			intent.putExtra("enableAmount", enableAmount);
			intent.putExtra("amount", amount);
			setResult(1, intent);
			finish();
		} else if (2 == type) {
			intent = new Intent();
			intent.putExtra("id", sid);
			intent.putExtra("enableAmount", enableAmount);
			intent.putExtra("amount", amount);
			intent.putExtra("raisedRate", raisedRates);
			setResult(2, intent);
			finish();
		} else if (3 == type) {
			// 体验
			intent = new Intent();
			intent.putExtra("id", sid);
			intent.putExtra("enableAmount", enableAmount);
			intent.putExtra("amount", amount);
			setResult(3, intent);
			finish();
		} else if (4 == type) {
			// 翻倍券
			intent = new Intent();
			intent.putExtra("id", sid);
			intent.putExtra("enableAmount", enableAmount);
			intent.putExtra("amount", amount);
			intent.putExtra("multiple", multiple);
			setResult(4, intent);
			finish();
		} else if (5 == type) {
			// 现金券
			intent = new Intent();
			intent.putExtra("id", sid);
			intent.putExtra("enableAmount", enableAmount);
			intent.putExtra("amount", amount);
			intent.putExtra("multiple", multiple);
			setResult(5, intent);
			finish();
		}
	}
	@Override
	public void onButtonClicked(Dialog dialog, int position, Object tag) {
		if (((String)tag).equalsIgnoreCase("hongbao_user")) {
			if ((position == 1)) {
				onbuttonBack();
			}
		} else if ((position == 1)){
				// ACTION_CALL starts the call directly rather than opening the dialer, so the app
				// needs the phone-call permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getResources().getText(R.string.kefu_tel_num)));
				startActivity(intent);
		}
	}

	/**
	 * 按类型升序排序；同类型的加息券按利率、其他按金额降序，相同时按到期日期
	 */
	public class ComparatorResultType_height implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {
			ConponsBean desc0 = (ConponsBean) lhs;
			ConponsBean desc1 = (ConponsBean) rhs;
			String dou_str_RaisedRates = Double.toString(desc0.getRaisedRates());
			String dou_str_RaisedRates1 = Double.toString(desc1.getRaisedRates());
			int flagType = desc0.getType() - desc1.getType();
			int flag = (int) (desc1.getAmount() - desc0.getAmount());
			// Rates are compared by their Double.toString text with the operands swapped, giving
			// descending order by that text.
			int flag_jiaxi = dou_str_RaisedRates1.compareTo(dou_str_RaisedRates);
			int flagDate = compareExpireDate(desc0.getExpireDate(), desc1.getExpireDate());
			if (flagType == 0) {
				// Both coupons share a type here, so checking desc1 alone picks the rate rule for
				// type 2 and the amount rule for the rest.
				if (desc1.getType() == 2) {
					if (flag_jiaxi == 0) {
						flag_jiaxi = flagDate;
					}
				} else {
					if (flag == 0) {
						flag_jiaxi = flagDate;
					} else {
						flag_jiaxi = flag;
					}
				}
			} else {
				flag_jiaxi = flagType;
			}
			return flag_jiaxi;
		}

		/**
		 * A null expire date means a permanent coupon and sorts after dated ones.
		 */
		private int compareExpireDate(String date0, String date1) {
			if (date0 == null) {
				return date1 == null ? 0 : 1;
			}
			if (date1 == null) {
				return -1;
			}
			// Non-null dates compare as strings, earliest text first.
			return date0.compareTo(date1);
		}
	}

	/**
	 * Coupons as displayed; initParams replaces it with the sorted list.
	 */
	private List<ConponsBean> str = new ArrayList<>();
	private int selection = -1;
	/**
	 * sid through enableAmount hold the tapped coupon; the click handler writes them and
	 * onbuttonBack reads them into the result.
	 */
	private String sid;
	private Integer type;
	private double multiple;
	private double amount;
	private double raisedRates;
	private String expireDate;
	private double enableAmount;
	private Integer productDeadline;
	private String source;
	private String remark;
	/**
	 * Id of a coupon from the "fid" extra; InvestAdapter draws that row with the selected icon and
	 * background.
	 */
	private String fid;
	private String max;

	/**
	 * Binds ConponsBean rows to item_ticket_canuse; the activity passes it the same sorted list
	 * that str points to.
	 */
	public class InvestAdapter extends BaseAdapter {

		private List<ConponsBean> lsct;
		private Context context;
		private LayoutInflater inflater;

		public InvestAdapter(Context context, List<ConponsBean> lsct) {
			this.context = context;
			this.lsct = lsct;
			this.inflater = LayoutInflater.from(context);
		}

		/**
		 * Replaces the list reference and redraws; the activity's str is not changed by this call.
		 */
		public void onDateChange(List<ConponsBean> lsct) {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			// Views are inflated once per recycled row and cached in a ViewHolder tag; later binds
			// reuse those views.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_ticket_canuse, null);
				vh = new ViewHolder();
				vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				vh.textview_flag_name = (TextView) convertView.findViewById(R.id.textview_flag_name);
				vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
				vh.tv_wenan2 = (TextView) convertView.findViewById(R.id.tv_wenan2);
				vh.tv_qixian = (TextView) convertView.findViewById(R.id.tv_qixian);
				vh.image_checked = (ImageView) convertView.findViewById(R.id.image_checked);
				vh.layout_item = (RelativeLayout) convertView.findViewById(R.id.layout_item);
				vh.tv_fanbei_explain = (TextView) convertView.findViewById(R.id.tv_fanbei_explain);
				vh.rl_click_uesd = (RelativeLayout) convertView.findViewById(R.id.rl_click_uesd);
				vh.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Hidden on every bind, so a recycled row never keeps it visible.
			vh.rl_click_uesd.setVisibility(View.GONE);
			ConponsBean lb = (ConponsBean) lsct.get(position);

			// Indexes str rather than lsct; both refer to the same list as set up in initParams. A
			// row with a null id throws here.
			if (str.get(position).getId().equals(fid)) {

				vh.image_checked.setImageResource(R.drawable.icon_selected);
				// Only the background differs between chosen and unchosen rows, and for types 1
				// and 5 both states use the same drawable, so the icon alone marks them.
				if (lb.getType()==1) {
					vh.layout_item.setBackgroundResource(R.drawable.ticket_hongbao_choose);
				} else if (lb.getType()==2) {
					vh.layout_item.setBackgroundResource(R.drawable.ticket_jiaxi_choose);
				} else if (lb.getType()==3) {
					vh.layout_item.setBackgroundResource(R.drawable.ticket_tiyanjin_choose);
				} else if (lb.getType()==4) {
					vh.layout_item.setBackgroundResource(R.drawable.ticket_fanbei_choose);
				} else if (lb.getType()==5) {
					vh.layout_item.setBackgroundResource(R.drawable.cash_bg);
				}
			} else {

				vh.image_checked.setImageResource(R.drawable.icon_selectedgray);
				if (lb.getType()==1) {
					vh.layout_item.setBackgroundResource(R.drawable.ticket_hongbao_choose);
				} else if (lb.getType()==2) {
					vh.layout_item.setBackgroundResource(R.drawable.ticket_jiaxi);
				} else if (lb.getType()==3) {
					vh.layout_item.setBackgroundResource(R.drawable.ticket_tiyanjin);
				} else if (lb.getType()==4) {
					vh.layout_item.setBackgroundResource(R.drawable.ticket_fanbei);
				} else if (lb.getType()==5) {
					vh.layout_item.setBackgroundResource(R.drawable.cash_bg);
				}
			}


			// By now sortListByType has turned a blank amount into "0", so this check matches the
			// split used for sorting: rows in the lower group get the overlay.
			if(amountEt!=null && !amountEt.equals("")){
				LogM.LOGI("chengtao", "chengtao amountEt amountEt =" + amountEt);
				double investAmount = Double.parseDouble(amountEt);
				LogM.LOGI("chengtao", "chengtao amountEt investAmount =" + investAmount);
				LogM.LOGI("chengtao","chengtao amountEt lb.getEnableAmount() =" + lb.getEnableAmount());

				if(investAmount < lb.getEnableAmount()){
					LogM.LOGI("chengtao", "chengtao amountEt VISIBLE");
					vh.rl_bg.setVisibility(View.VISIBLE);
					vh.rl_bg.setBackgroundResource(R.drawable.shape);
				}else{
					vh.rl_bg.setVisibility(View.GONE);
					LogM.LOGI("chengtao", "chengtao amountEt Gone");
				}
			}else{
				vh.rl_bg.setVisibility(View.GONE);
			}

			// Types 1, 3 and 5 show a currency amount, type 2 a "+rate%" value and type 4 a
			// multiple. Each branch sets its own title, threshold, term range and validity text.
			if (1 == lb.getType()) {//红包
				vh.tv_wenan2.setTextColor(Color.parseColor("#EE5C42"));
				vh.tv_qixian.setTextColor(Color.parseColor("#EE5C42"));
				vh.tv_name.setText("投资红包");
				if (vh.textview_flag_name != null) {
					vh.textview_flag_name.setText("投资红包");
				}
				vh.tv_wenan2.setText("投资满" + stringCut.getNumKbs(lb.getEnableAmount()) + "元");
				// Term example: productDeadline 30 with maxProductDeadline 90 shows "期限30--90天可用".
				// A max of 30 or less, or null, shows "期限30天可用", and 0 clears the text. A negative
				// or null deadline sets nothing, so the text already on the view stays.
				if (lb.getProductDeadline() != null) {
					if (lb.getProductDeadline() > 0) {
						if (lb.getMaxProductDeadline() != null) {
							if (lb.getMaxProductDeadline() > lb.getProductDeadline()) {
								vh.tv_qixian.setText("期限" + lb.getProductDeadline() + "--" + lb.getMaxProductDeadline()+"天可用");
							} else {
								vh.tv_qixian.setText("期限" + lb.getProductDeadline()+"天可用");
							}
						}else{
							vh.tv_qixian.setText("期限" + lb.getProductDeadline()+"天可用");
						}
					} else if (lb.getProductDeadline() == 0) {
						vh.tv_qixian.setText("");
					}
				}
				String xian_h = "￥"+stringCut.getNumKbs(lb.getAmount());
				vh.tv_money.setText(xian_h);

				// The expiry date is a numeric string parsed as a long; a non-numeric value throws
				// NumberFormatException. It is formatted together with addtime by stringCut. A
				// null or empty date shows the permanent-validity text.
				if (lb.getExpireDate()!=null && !lb.getExpireDate().equalsIgnoreCase("")) {
					String startTime = stringCut.getDateYearToString2(lb.getAddtime());
					String endTime = stringCut.getDateYearToString2(Long.parseLong(lb.getExpireDate()));
					vh.tv_time.setText("使用日期：" + startTime + "~" + endTime);
				}else{
					vh.tv_time.setText("使用日期：永久有效");
				}
			}else if (2 == lb.getType()) {//加息券
				vh.tv_wenan2.setTextColor(Color.parseColor("#4876FF"));
				vh.tv_qixian.setTextColor(Color.parseColor("#4876FF"));
				vh.tv_name.setText("加息券");
				if (vh.textview_flag_name != null) {
					vh.textview_flag_name.setText("加息券");
				}
				vh.tv_wenan2.setText("投资满" + stringCut.getNumKbs(lb.getEnableAmount()) + "元");
				if (lb.getProductDeadline() != null) {
					if (lb.getProductDeadline() > 0) {
						if (lb.getMaxProductDeadline() != null) {
							if (lb.getMaxProductDeadline() > lb.getProductDeadline()) {
								vh.tv_qixian.setText("期限" + lb.getProductDeadline() + "--" + lb.getMaxProductDeadline()+"天可用");
							} else {
								vh.tv_qixian.setText("期限" + lb.getProductDeadline()+"天可用");
							}
						}else{
							vh.tv_qixian.setText("期限" + lb.getProductDeadline()+"天可用");
						}
					} else if (lb.getProductDeadline() == 0) {
						vh.tv_qixian.setText("");
					}
				}

				LogM.LOGI("chengtao","chengtao rete lb.getRaisedRates() = " + lb.getRaisedRates());
				// Example: a raised rate of 1.5 shows as "+" followed by stringCut's rendering of
				// 1.5 and "%".
				String rate_h = (stringCut.getNumKbs(lb.getRaisedRates()))+"%";
				vh.tv_money.setText("+"+rate_h);


				if (lb.getExpireDate()!=null && !lb.getExpireDate().equalsIgnoreCase("")) {
					String startTime = stringCut.getDateYearToString2(lb.getAddtime());
					String endTime = stringCut.getDateYearToString2(Long.parseLong(lb.getExpireDate()));
					vh.tv_time.setText("使用日期：" + startTime + "~" + endTime);
				}else{
					vh.tv_time.setText("使用日期：永久有效");
				}
			}else if (3 == lb.getType()) {//体验金
				vh.tv_wenan2.setTextColor(Color.parseColor("#EEEE00"));
				vh.tv_qixian.setTextColor(Color.parseColor("#EEEE00"));
				vh.tv_name.setText("体验金");
				if (vh.textview_flag_name != null) {
					vh.textview_flag_name.setText("体验金");
				}
				vh.tv_wenan2.setText("投资满" + stringCut.getNumKbs(lb.getEnableAmount()) + "元");
				if (lb.getProductDeadline() != null) {
					if (lb.getProductDeadline() > 0) {
						if (lb.getMaxProductDeadline() != null) {
							if (lb.getMaxProductDeadline() > lb.getProductDeadline()) {
								vh.tv_qixian.setText("期限" + lb.getProductDeadline() + "--" + lb.getMaxProductDeadline()+"天可用");
							} else {
								vh.tv_qixian.setText("期限" + lb.getProductDeadline()+"天可用");
							}
						}else{
							vh.tv_qixian.setText("期限" + lb.getProductDeadline()+"天可用");
						}
					} else if (lb.getProductDeadline() == 0) {
						vh.tv_qixian.setText("");
					}
				}
				String jin_h = "￥"+stringCut.getNumKbs(lb.getAmount());
				vh.tv_money.setText(jin_h);
				LogM.LOGI("chengtao", "chengtao adapter tiyanj");

				if (lb.getExpireDate()!=null && !lb.getExpireDate().equalsIgnoreCase("")) {
					String startTime = stringCut.getDateYearToString2(lb.getAddtime());
					String endTime = stringCut.getDateYearToString2(Long.parseLong(lb.getExpireDate()));
					vh.tv_time.setText("使用日期：" + startTime + "~" + endTime);
				}else{
					vh.tv_time.setText("使用日期：永久有效");
				}
			}else if (4 == lb.getType()) {//翻倍券
				vh.tv_name.setText("翻倍券");
				if (vh.textview_flag_name != null) {
					vh.textview_flag_name.setText("翻倍券");
				}
				vh.tv_wenan2.setText("投资满" + stringCut.getNumKbs(lb.getEnableAmount()) + "元");
				if (lb.getProductDeadline() != null) {
					if (lb.getProductDeadline() > 0) {
						if (lb.getMaxProductDeadline() != null) {
							if (lb.getMaxProductDeadline() > lb.getProductDeadline()) {
								vh.tv_qixian.setText("期限" + lb.getProductDeadline() + "--" + lb.getMaxProductDeadline()+"天可用");
							} else {
								vh.tv_qixian.setText("期限" + lb.getProductDeadline()+"天可用");
							}
						}else{
							vh.tv_qixian.setText("期限" + lb.getProductDeadline()+"天可用");
						}
					} else if (lb.getProductDeadline() == 0) {
						vh.tv_qixian.setText("");
					}
				}
				// Only this branch touches the multiple explanation, and it makes it visible.
				vh.tv_fanbei_explain.setVisibility(View.VISIBLE);
				// The value area shows the multiple followed by "倍" instead of a currency amount.
				String jin_hh = stringCut.getNumKbs(lb.getMultiple()) + "倍";
				vh.tv_money.setText(jin_hh);
				if (lb.getExpireDate()!=null && !lb.getExpireDate().equalsIgnoreCase("")) {
					String startTime = stringCut.getDateYearToString2(lb.getAddtime());
					String endTime = stringCut.getDateYearToString2(Long.parseLong(lb.getExpireDate()));
					vh.tv_time.setText("使用日期：" + startTime + "~" + endTime);
				}else{
					vh.tv_time.setText("使用日期：永久有效");
				}
			}else if (5 == lb.getType()) {//现金券
				vh.tv_wenan2.setTextColor(Color.parseColor("#EE9A00"));
				vh.tv_qixian.setTextColor(Color.parseColor("#EE9A00"));
				vh.tv_name.setText("现金券");
				if (vh.textview_flag_name != null) {
					vh.textview_flag_name.setText("现金券");
				}
				vh.tv_wenan2.setText("投资满" + stringCut.getNumKbs(lb.getEnableAmount()) + "元");
				if (lb.getProductDeadline() != null) {
					if (lb.getProductDeadline() > 0) {
						if (lb.getMaxProductDeadline() != null) {
							if (lb.getMaxProductDeadline() > lb.getProductDeadline()) {
								vh.tv_qixian.setText("期限" + lb.getProductDeadline() + "--" + lb.getMaxProductDeadline()+"天可用");
							} else {
								vh.tv_qixian.setText("期限" + lb.getProductDeadline()+"天可用");
							}
						}else{
							vh.tv_qixian.setText("期限" + lb.getProductDeadline()+"天可用");
						}
					} else if (lb.getProductDeadline() == 0) {
						vh.tv_qixian.setText("");
					}
				}
				String xian_h = "￥"+stringCut.getNumKbs(lb.getAmount());
				vh.tv_money.setText(xian_h);
				if (lb.getExpireDate()!=null && !lb.getExpireDate().equalsIgnoreCase("")) {
					String startTime = stringCut.getDateYearToString2(lb.getAddtime());
					String endTime = stringCut.getDateYearToString2(Long.parseLong(lb.getExpireDate()));
					vh.tv_time.setText("使用日期：" + startTime + "~" + endTime);
				}else{
					vh.tv_time.setText("使用日期：永久有效");
				}
			}

			return convertView;
		}

		private class ViewHolder {
			private TextView tv_name;
			private TextView tv_time;
			private TextView textview_flag_name;
			private RelativeLayout layout_item;
			private TextView tv_money;
			private TextView tv_wenan2;
			private TextView tv_qixian;
			private ImageView image_checked;
			private TextView tv_fanbei_explain;
			private RelativeLayout rl_click_uesd;
			private RelativeLayout rl_bg;
		}

	}

	//债权出让优惠券显示
	public class creditorAdapter extends BaseAdapter {

		/**
		 * Records from the "investList" array of the detail response.
		 */
		private List<bean_Detail_Info> lsct;
		private Context context;
		private LayoutInflater inflater;

		public creditorAdapter(Context context, List<bean_Detail_Info> lsct) {
			this.context = context;
			this.lsct = lsct;
			this.inflater = LayoutInflater.from(context);
		}

		public void onDateChange(List<bean_Detail_Info> lsct) {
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

		/**
		 * The view with id tv_person shows the real name, the one with id tv_money shows the
		 * ID-card field, and the one with id tv_time shows the amount with "元" appended.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_creditor_item, null);
				vh = new ViewHolder();
				vh.tv_person = (TextView) convertView.findViewById(R.id.tv_person);
				vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				vh.tv_money = (TextView) convertView.findViewById(R.id.tv_money);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			vh.tv_person.setText(lsct.get(position).getRealName());
			vh.tv_money.setText(lsct.get(position).getIdCards());
			vh.tv_time.setText(lsct.get(position).getAmount()+"元");
			return convertView;
		}

		private class ViewHolder {
			private TextView tv_person;
			private TextView tv_money;
			private TextView tv_time;
		}

	}
	/**
	 * Container shown only in creditor mode; initParams sets its visibility on both paths.
	 */
	@ViewInject(R.id.lv_creditor_vis)
	private LinearLayout lv_creditor_vis;
	private String creditor_pid;
	private String ptype;
	private String list_creditor;
	/**
	 * Replaced by the parsed response; left empty if the request fails.
	 */
	private List<bean_Detail_Info> lsad_creditor = new ArrayList<>();
	/**
	 * Posts the product id, ptype, the app version and channel "2", showing a wait dialog until
	 * either callback runs. Both callbacks dismiss it first, so a failed request doesn't leave the
	 * dialog open.
	 */
	private void detail_info_creditor(String fid_creditor) {
		showWaitDialog("加载中...", true, "");
		OkHttpUtils.post()
				.url("https://wap.lending.example/product/detail_info.do")
				.addParam("pid", fid_creditor)
				.addParam("type", ptype)
				.addParam("version", UrlConfig.version)
				.addParam("channel", "2")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						ToastMaker.showShortToast("请检查网络");
					}

					@Override
					public void onResponse(String response) {
						dismissDialog();
						LogM.LOGI("chengtao", "chengtao choose coupons response = " + response.toString());
						// The response must be a JSON object with a boolean "success"; if that key
						// is missing, unboxing it throws.
						JSONObject obj = JSON.parseObject(response);
						// On success the records come from map.investList.
						if (obj.getBoolean("success")) {
							JSONObject nowTime1 = obj.getJSONObject("map");
							JSONArray investList = nowTime1.getJSONArray("investList");
							lsad_creditor = JSON.parseArray(investList.toJSONString(), bean_Detail_Info.class);
							// An empty array leaves the list without an adapter, so nothing is
							// shown.
							if (lsad_creditor.size() > 0) {
								lv_act_coupons.setAdapter(new creditorAdapter(choose_Coupons.this, lsad_creditor));
							}
						} else if ("9999".equals(obj.getString("errorCode"))) {
							ToastMaker.showShortToast("系统错误");
						} else {
							ToastMaker.showShortToast("系统错误");
						}

					}

				});
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_leftimageview) {
			finish();
		}
		// 投资
		if (v.getId() == R.id.touzi_now) {
			intent = new Intent();
			setResult(13, intent);
			finish();
		}
		if (v.getId() == R.id.tv_call) {

			// The empty tag sends this dialog's answer to the dialing branch of onButtonClicked.
			showAlertDialog("呼叫客服", "服务时间：工作日08:30 - 20:30", new String[]{"取消", "呼叫"}, true, true, "");

		}
	}
}
