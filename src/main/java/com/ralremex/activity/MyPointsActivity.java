/*
 * Points landing screen: shows an available-points count handed in by the caller and routes taps
 * to the lottery, sign-in, invest and record-detail screens. The annotated view fields must be
 * injected before initParams reads them.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.activity.discover.LotteryActivity;

/**
 * 我的积分
 *
 */
public class MyPointsActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.title_centertextview)
	private TextView title_centertextview;
	
	@ViewInject(R.id.title_leftimageview)
	private ImageView title_leftimageview;
	
	@ViewInject(R.id.title_righttextview)
	private TextView title_righttextview;
	
	@ViewInject(R.id.tv_all_point)
	private TextView tv_all_point;
	
	@ViewInject(R.id.tv_sign_getpoint)
	private TextView tv_sign_getpoint;
	
	@ViewInject(R.id.tv_invest_getpoint)
	private TextView tv_invest_getpoint;
	
	@ViewInject(R.id.pointer_to_lottery)
	private TextView pointer_to_lottery;
	
	private int availablePoints;

	@Override
	protected int getLayoutId() {
		return R.layout.act_mypoints;
	}

	@Override
	protected void initParams() {

		title_centertextview.setText("我的积分");
		// Taken from the "availablePoints" extra, defaulting to 0 when the caller sends none.
		availablePoints = getIntent().getIntExtra("availablePoints", 0);
		tv_all_point.setText(availablePoints+"");
		title_leftimageview.setVisibility(View.VISIBLE);
		title_leftimageview.setOnClickListener(this);
		
		title_righttextview.setVisibility(View.VISIBLE);
		title_righttextview.setText("明细");
		title_righttextview.setOnClickListener(this);
		
		tv_sign_getpoint.setOnClickListener(this);
		tv_invest_getpoint.setOnClickListener(this);
		pointer_to_lottery.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A null view is ignored rather than switched on.
		if (v != null){
			switch (v.getId()) {
			case R.id.pointer_to_lottery://去摇奖
				Intent intent = new Intent(this,LotteryActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_sign_getpoint://签到送积分
				Intent intent1 = new Intent(this,SignInActivity.class);
				startActivity(intent1);
				break;
			case R.id.tv_invest_getpoint://立即投资
				// Asks the main screen to switch to investing by broadcast, then closes this
				// screen.
				Intent intent2 = new Intent();
				intent2.setAction("toInvest");
				sendBroadcast(intent2);
				finish();
				break;
			case R.id.title_righttextview://明细
				// The detail list opens in PointsRecordAvtivity.
				Intent intent3 = new Intent(this,PointsRecordAvtivity.class);
				startActivity(intent3);
				break;
			case R.id.title_leftimageview://返回
				finish();
				break;

			default:
				break;
			}
		}
	}
	
}
