/*
 * Shows the result after a successful exchange and offers three ways out. Back only finishes this
 * screen. The exchange button starts MainActivity, broadcasts "toDiscover" and sets isMore and
 * isMoreChecked on the application's main activity. The invest button does the same with
 * "toInvest" and the isInvest flags. Every path finishes this screen.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;

public class ExchangeReslutActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.imageview_back)
	private ImageView imageview_back;
	@ViewInject(R.id.textview_exchange)
	private TextView textview_exchange;
	@ViewInject(R.id.textview_goto_invest)
	private TextView textview_goto_invest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_exchange_reslut_layout;
	}

	@Override
	protected void initParams() {
		imageview_back.setOnClickListener(this);
		textview_exchange.setOnClickListener(this);
		textview_goto_invest.setOnClickListener(this);
	}

	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Starts MainActivity, then broadcasts "toInvest" and sets both invest flags on the main
	 * activity held by the application before finishing this screen.
	 */
	private void gotoInvestPage() {
		Intent intent_main = new Intent();
		intent_main.setClass(this, MainActivity.class);
		startActivity(intent_main);
		Intent intent_invest = new Intent();
		intent_invest.setAction("toInvest");
		sendBroadcast(intent_invest);
		LocalApplication.getInstance().getMainActivity().isInvest = true;
		LocalApplication.getInstance().getMainActivity().isInvestChecked = true;
		finish();
	}
	/**
	 * Same sequence as gotoInvestPage, but with the "toDiscover" broadcast and the isMore and
	 * isMoreChecked flags.
	 */
	private void gotoInvestPize() {
		Intent intent_ = new Intent();
		intent_.setClass(this, MainActivity.class);
		startActivity(intent_);
		Intent intent_invest = new Intent();
		intent_invest.setAction("toDiscover");
		sendBroadcast(intent_invest);
		LocalApplication.getInstance().getMainActivity().isMore = true;
		LocalApplication.getInstance().getMainActivity().isMoreChecked = true;
		finish();
	}
	@Override
	public void onClick(View view) {
		// Each button maps to one exit; none of them returns to the exchange screen directly.
		switch (view.getId()) {
			case R.id.imageview_back:
				finish();
				break;
			case R.id.textview_exchange:
				gotoInvestPize();
				break;
			case R.id.textview_goto_invest:
				gotoInvestPage();
				break;
		}
	}
}
