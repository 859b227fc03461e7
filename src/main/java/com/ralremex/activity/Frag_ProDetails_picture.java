/*
 * Shows a product's pictures as a list and as a full-screen pager for viewing them enlarged,
 * inside a detail screen hosted by Detail_Piaoju_ActFirst. initParams wires the click handlers and
 * reads the product id and type from the launching intent's URI query or its extras. It then
 * builds the enlarge dialog and posts a detail_info request. A successful response fills lsad,
 * which feeds both the ListView adapter and the ViewPager adapter and sets how many indicator dots
 * are built. Tapping a list image moves the pager to that picture and shows the dialog, while the
 * invest button forwards the parent activity's product fields to InvestActivity.
 */
package com.ralremex.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralremex.R;
import com.ralremex.bean.bean_Detail_Info_pic;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.ActivityEvent;
import com.ralremex.utils.LogM;
import com.ralremex.view.ToastMaker;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class Frag_ProDetails_picture extends BaseFragment implements View.OnClickListener {
	private ArrayList<String> al = new ArrayList<String>();
	/**
	 * Pictures parsed from the latest detail response; it stays null until a response carrying a
	 * picList arrives, and lv_adapter, MyPagerAdapter, initDot and the page listener all read from
	 * it.
	 */
	private List<bean_Detail_Info_pic> lsad;
	/**
	 * Shared holder that lv_adapter.getView reassigns on every call, so it only refers to the row
	 * currently being bound.
	 */
	ViewHolder vh;
	@ViewInject(R.id.gv_frag_pro_picture) private ListView gv_frag_pro_picture;
	@ViewInject(R.id.tv_invest) private TextView tv_invest;
	/**
	 * Set in onActivityCreated by casting the host activity, so this fragment must be hosted by
	 * Detail_Piaoju_ActFirst; onResume and toInvest read the product's fields from it.
	 */
	private Detail_Piaoju_ActFirst parentActivity;
	@ViewInject(R.id.imageview_back) private ImageView imageview_back;
	@ViewInject(R.id.layout_calculate_mnoney) private RelativeLayout layout_calculate_mnoney;
	@ViewInject(R.id.ll_norecord) private LinearLayout ll_norecord;
	private Dialog mDialog;

	@Override protected int getLayoutId() {
		return R.layout.frag_prodetails_picture;
	}

	@Override public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && parentActivity != null && gv_frag_pro_picture != null) { return; }
	}

	private String pid, ptype;

	@Override protected void initParams() {

		imageview_back.setOnClickListener(this);
		layout_calculate_mnoney.setOnClickListener(this);
		tv_invest.setOnClickListener(this);
		Intent intent = getActivity().getIntent();
		Uri uri = intent.getData();
		// A deep-link URI takes precedence: its product and ptype query parameters are used, and
		// the intent extras are read only when the intent carries no data URI.
		if (uri != null) {
			pid = uri.getQueryParameter("product");
			ptype = uri.getQueryParameter("ptype");
		}
		else {
			pid = intent.getStringExtra("pid");
			ptype = intent.getStringExtra("ptype");
		}

		// The dialog must exist before the request goes out, because the response handler calls
		// setAdapter on vp_bigpic and initDot fills layout_dot, both of which initDialog creates.
		initDialog();
		detail_info();
	}

	@Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		parentActivity = (Detail_Piaoju_ActFirst) getActivity();
	}

	@Override public void onClick(View view) {
		switch (view.getId()) {
			case R.id.layout_calculate_mnoney:
				// The calculator tap is not handled here; it posts an ActivityEvent on the default
				// EventBus for a subscriber to act on.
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

	private void toInvest() {
		// Copies the amounts, rates, dates and ids that the parent activity holds into extras, so
		// InvestActivity can be opened without fetching the product again.
		startActivity(new Intent(parentActivity, InvestActivity.class).putExtra("hongbaoList", parentActivity.hongbaoList).putExtra("minAmount", parentActivity.minAmount).putExtra("rate", parentActivity.rate)
				.putExtra("activityRate", parentActivity.activityRate).putExtra("deadline", parentActivity.deadline).putExtra("maxAmount", parentActivity.maxAmount).putExtra("surplusAmount", parentActivity.surplusAmount)
				.putExtra("balance", parentActivity.balance).putExtra("leastaAmount", parentActivity.leastaAmount).putExtra("increasAmount", parentActivity.increasAmount).putExtra("loanType", parentActivity.loanType)
				.putExtra("pid", parentActivity.pid).putExtra("startDate", parentActivity.startDate).putExtra("deadline", parentActivity.deadline).putExtra("ptype", parentActivity.ptype)
				.putExtra("fullName", parentActivity.fullName)
				.putExtra("isRookie", parentActivity.isRookie).putExtra("repayType", parentActivity.repayType));
	}

	@Override public void onResume() { // 立刻满标
		super.onResume();

		// Both amounts are strings on the parent activity; while either is null the label is left
		// unchanged.
		if (parentActivity.leastaAmount != null && parentActivity.surplusAmount != null) {

			double msurplusAmount = Double.parseDouble(parentActivity.surplusAmount);
			double mleastaAmount = Double.parseDouble(parentActivity.leastaAmount);

			// When the remaining amount is no more than the minimum investment, the button label
			// changes; for example surplus 500 and least 1000 give 500 <= 1000. Both strings have
			// to parse as doubles.
			if (msurplusAmount <= mleastaAmount) {
				tv_invest.setText("立刻满标");
			}
		}
	}

	private void detail_info() {
		// The reply is JSON with a success flag, a map holding picList on success, and an
		// errorCode on failure.
		OkHttpUtils.post().url("https://wap.app.example/product/detail_info.do").addParams("pid", pid).addParams("type", ptype).addParams("version", UrlConfig.version).addParams("channel", "2").build().execute(new StringCallback() {
			@Override public void onResponse(String response) {
				LogM.LOGI("devuser", "devuser detail info response 111 = " + response);
				dismissDialog();
				JSONObject obj = JSON.parseObject(response);
				if (obj.getBoolean("success")) {
					JSONArray picList = obj.getJSONObject("map").getJSONArray("picList");
					LogM.LOGI("devuser", "devuser detail info response 111 picList= " + picList);
					// If picList is absent, lsad keeps what it held before, which is null on the
					// first load.
					if (picList != null) {
						lsad = JSON.parseArray(picList.toJSONString(), bean_Detail_Info_pic.class);
					}

					// A non-empty result shows the list, gives the pager an adapter over the same
					// list and builds one dot per picture. An empty or missing list shows the
					// no-record layout instead.
					if (lsad != null && lsad.size() != 0) {
						gv_frag_pro_picture.setVisibility(View.VISIBLE);
						ll_norecord.setVisibility(View.GONE);
						gv_frag_pro_picture.setAdapter(new lv_adapter(lsad));

						vp_bigpic.setAdapter(new MyPagerAdapter(lsad, getActivity()));
						initDot();
					}
					else {
						gv_frag_pro_picture.setVisibility(View.GONE);
						ll_norecord.setVisibility(View.VISIBLE);
					}

					return;
				}
				else {
					// The error code "9999" gets a system-error toast, and any other failure is
					// reported as a network problem.
					if ("9999".equals(obj.getString("errorCode"))) {
						ToastMaker.showShortToast("系统错误");
						return;
					}
					else {
						ToastMaker.showShortToast("请检查网络！");
						return;
					}
				}
			}

			// Transport errors are only logged and show nothing to the user.
			@Override public void onError(Call call, Exception e) {
				LogM.LOGI("devuser", "devuser detail info onError response  = " + e.toString());
			}
		});
	}

	/**
	 * Binds each picture's name and image. Only rows with a non-empty big URL get an image load
	 * and a tap handler.
	 */
	class lv_adapter extends BaseAdapter {
		private List<bean_Detail_Info_pic> mList;

		public lv_adapter(List<bean_Detail_Info_pic> mList) {
			super();
			this.mList = mList;
		}

		@Override public int getCount() {
			return mList.size();
		}

		@Override public Object getItem(int position) {
			return mList.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override public View getView(final int position, View convertView, ViewGroup parent) {
			vh = new ViewHolder();
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.adapter_frag_prodetail_picture, null);
				vh.tv_name = (TextView) convertView.findViewById(R.id.tv_picturename);
				vh.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(vh);
			}
			else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.tv_name.setText(mList.get(position).getName());

			String url = mList.get(position).getBigUrl();
			if (!TextUtils.isEmpty(url)) {
				ImageLoader.getInstance().displayImage(mList.get(position).getBigUrl(), vh.image);
				vh.image.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						// The position is captured as final, so each row's listener keeps its own
						// index; tapping row 2 sets the pager to page 2 before the dialog is
						// shown.
						currentPage = position;
						vp_bigpic.setCurrentItem(currentPage);
						mDialog.show();
					}
				});
			}

			return convertView;
		}
	}

	private class ViewHolder {
		private View adapter_view;
		private ImageView image;
		private TextView title, tv_name;
	}

	private LinearLayout layout_dot;
	private ImageView[] iv_dot;

	/**
	 * Adds one 20x20 pixel dot per picture to layout_dot inside the dialog, each spaced by a 30
	 * pixel left margin. The selector drawable changes its look with the selected state. The first
	 * dot starts selected to match the pager's initial page 0.
	 */
	private void initDot() {
		iv_dot = new ImageView[lsad.size()];
		for (int i = 0; i < lsad.size(); i++) {
			iv_dot[i] = new ImageView(parentActivity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
			params.leftMargin = 30;
			iv_dot[i].setLayoutParams(params);
			iv_dot[i].setBackgroundResource(R.drawable.pro_pic_selector);
			layout_dot.addView(iv_dot[i]);
		}

		iv_dot[0].setSelected(true);

	}

	private ViewPager vp_bigpic;
	private int currentPage = 0; // 大图当前显示的页面

	/**
	 * Builds a dialog with no title and no padding, centred, whose window is stretched to match
	 * the parent in both directions. It creates vp_bigpic and layout_dot, and wires the close icon
	 * to dismiss it.
	 */
	private void initDialog() {

		mDialog = new Dialog(getActivity(), R.style.Transparent);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = mDialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.CENTER);

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_image_big, null);
		vp_bigpic = (ViewPager) view.findViewById(R.id.vp_bigpic);
		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		layout_dot = (LinearLayout) view.findViewById(R.id.layout_dot);

		vp_bigpic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// Moves the highlight: only the dot whose index equals the new page is selected and
			// every other dot is cleared. For example, swiping to page 3 of 5 selects iv_dot[3]
			// alone.
			@Override public void onPageSelected(int position) {
				if (lsad != null || lsad.size() != 0) {
					for (int i = 0; i < iv_dot.length; i++) {
						if (position == i) {
							iv_dot[i].setSelected(true);
						}
						else {
							iv_dot[i].setSelected(false);
						}
					}
				}
			}

			@Override public void onPageScrollStateChanged(int state) {
			}
		});

		window.setContentView(view);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);

	}

	/**
	 * Pages of the enlarge dialog. Each page is a freshly inflated view that is added to the
	 * container and returned as its own key, which isViewFromObject checks by identity and
	 * destroyItem removes.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		private List<bean_Detail_Info_pic> mList;
		private Context mContext;

		public MyPagerAdapter(List<bean_Detail_Info_pic> mList, Context mContext) {
			this.mList = mList;
			this.mContext = mContext;
		}

		@Override public int getCount() {
			return mList.size();
		}

		@Override public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.item_big_pic, null);

			ImageView iv = (ImageView) view.findViewById(R.id.iv_pic_enlargement);

			String url = mList.get(position).getBigUrl();
			if (!TextUtils.isEmpty(url)) {
				ImageLoader.getInstance().displayImage(url, iv);
				// Tapping an enlarged picture closes the dialog, the same as the close icon.
				iv.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View v) {
						mDialog.dismiss();
					}
				});
			}
			container.addView(view);

			return view;
		}

		@Override public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
