/*
 * Fills a grid of exchangeable goods from point beans; each cell shows a quantity badge, the
 * points price and an image loaded with Glide. Tapping a cell opens the exchange screen with the
 * goods id. It first checks a login flag in the application's shared preferences and, when that
 * flag is false, opens the login screen instead.
 */
package com.ralremex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralremex.R;
import com.ralremex.activity.ExchangeActivity;
import com.ralremex.activity.LoginActivity;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.Points_bean;
import com.ralremex.utils.LogM;

import java.util.List;

public class PresentAdapter extends BaseAdapter {

	private Context context;
	private List<Points_bean> mpoints_item;
	private LayoutInflater inflater;
	/**
	 * Read from the application singleton when the adapter is constructed, so LocalApplication
	 * must already hold its preferences by then.
	 */
	private SharedPreferences preferences = LocalApplication.getInstance().sharereferences;

	public PresentAdapter(Context context, List<Points_bean> mpoints_item) {
		this.context = context;
		this.mpoints_item = mpoints_item;
		inflater = LayoutInflater.from(context);
	}

	public void onDateChange(List<Points_bean> lsct) {
		this.mpoints_item = lsct;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mpoints_item.size();
	}

	@Override
	public Object getItem(int position) {
		return mpoints_item.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.points_item, null);
			vh = new ViewHolder();
			vh.textview_surplus = (TextView) convertView
					.findViewById(R.id.textview_surplus);
			vh.textview_need_points = (TextView) convertView
					.findViewById(R.id.textview_need_points);
			vh.imageview_point_bg = (ImageView) convertView
					.findViewById(R.id.imageview_point_bg);
			vh.rl_gridview = (RelativeLayout) convertView
					.findViewById(R.id.rl_gridview);
			vh.rl_txt_bg = (RelativeLayout) convertView
					.findViewById(R.id.rl_txt_bg);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		Points_bean mPoints_bean = mpoints_item.get(position);
		// Badge precedence: a surplus of exactly "0" shows the sold-out label and wins over any
		// limit. Otherwise a non-null limit is shown. Otherwise the remaining count is shown, and
		// a null surplus appears as the text "null".
		if (mPoints_bean.getExchangeSurplusQuantity() != null
				&& mPoints_bean.getExchangeSurplusQuantity().equals("0")) {
			vh.textview_surplus.setText("已抢光");
			vh.rl_txt_bg
					.setBackgroundResource(R.drawable.icon_quantitylabel_disable);
		} else if (mPoints_bean.getLimitNum() != null) {
			vh.textview_surplus.setText("限兑 : " + mPoints_bean.getLimitNum());
			vh.rl_txt_bg.setBackgroundResource(R.drawable.icon_quantitylabel_y);
		} else {
			vh.textview_surplus.setText("剩余 : "
					+ mPoints_bean.getExchangeSurplusQuantity());
			vh.rl_txt_bg.setBackgroundResource(R.drawable.icon_quantitylabel);
		}
		vh.textview_need_points.setText(mPoints_bean.getExchangePoint()
				+ "点积分兑换");

		String url = mPoints_bean.getExchangeGoodsImgUrl();
		// Glide loads into the ImageView that a recycled cell reuses, replacing the request made
		// for that cell's previous item.
		Glide.with(context).load(url).into(vh.imageview_point_bg);

		// Captured as final so the listener built during this bind carries the id of this
		// position's goods.
		final String goodsId = mPoints_bean.getId();
		LogM.LOGI("applog", "applog getgoodsDetail adapter goodsId = "
				+ goodsId);
		vh.rl_gridview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击兑换，跳转兑换页面
				if (isLogin()) {
					Intent intent = new Intent();
					intent.putExtra("goodsId", goodsId);
					LogM.LOGI("applog",
							"applog getgoodsDetail adapter final goodsId = "
									+ goodsId);
					intent.setClass(context, ExchangeActivity.class);
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private TextView textview_surplus, textview_need_points,
				textview_need_cash;
		private ImageView imageview_point_bg;
		private RelativeLayout rl_gridview;
		private RelativeLayout rl_txt_bg;
	}

	// 判断是否登录,没有登录则跳转登录页
	private boolean isLogin() {
		// A missing "login" key counts as not logged in, because the default passed is false.
		boolean isLogin = preferences.getBoolean("login", false);
		if (isLogin) {
			return true;
		} else {
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			// "1" 表示登录
			intent.putExtra("LoginOrRegis", "1");
			context.startActivity(intent);
			return false;
		}
	}
}
