/*
 * Shows a four-page image guide in a ViewPager and reports an activation to the server. The enter
 * button appears only on the last page; tapping it records FirstLog as false in shared
 * preferences, then opens MainActivity with fromLogAct set to Yes and finishes this screen. The
 * activation request is sent as soon as initParams runs, and its response or error is only logged.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.adapter.WelcomePA;
import com.ralremex.application.LocalApplication;
import com.ralremex.utils.LogM;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LogAct extends BaseActivity {

	@ViewInject(R.id.vp_wellcome)
	private ViewPager vp_wellcome;

	@ViewInject(R.id.bt_in)
	private TextView bt_in;

	private List<View> lsview = new ArrayList<View>();
	private WelcomePA adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.welcome_act;
	}

	@Override
	protected void initParams() {

		getData();
		// The listener reads lsview.size() when a page is selected, after the four images have
		// been added, so the last index is 3. Visibility changes only here, on page selection.
		vp_wellcome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// the enter button only shows on the last guide page
				if (position == lsview.size() - 1) {
					bt_in.setVisibility(View.VISIBLE);
				} else {
					bt_in.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		ImageView img_view1 = new ImageView(this);
		img_view1.setBackgroundResource(R.drawable.guide1);
		ImageView img_view2 = new ImageView(this);
		img_view2.setBackgroundResource(R.drawable.guide2);
		ImageView img_view3 = new ImageView(this);
		img_view3.setBackgroundResource(R.drawable.guide3);
		ImageView img_view4 = new ImageView(this);
		img_view4.setBackgroundResource(R.drawable.guide4);

		lsview.add(img_view1);
		lsview.add(img_view2);
		lsview.add(img_view3);
		lsview.add(img_view4);

		adapter = new WelcomePA(lsview, this);
		vp_wellcome.setAdapter(adapter);
		bt_in.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// commit writes the flag synchronously, so it is stored before MainActivity
				// starts.
				SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
				SharedPreferences.Editor edit = preferences.edit();
				edit.putBoolean("FirstLog", false);
				edit.commit();

				startActivity(new Intent(LogAct.this, MainActivity.class).putExtra("fromLogAct", "Yes"));
				finish();
			}
		});
	}

	private void getData() {
		LogM.LOGI("applog", "applog LogAct getData enter");
		// Sends the application's channel name as toFrom with channel 2. Neither callback changes
		// what the screen shows.
		OkHttpUtils.post().url("https://wap.lending.example/app/activation.do")
				.addParams("toFrom", LocalApplication.getInstance().channelName)
				.addParams("channel", "2").build()
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e) {
						LogM.LOGI("applog", "applog LogAct getData enter error");
					}

					@Override
					public void onResponse(String response) {
						LogM.LOGI("applog", "applog LogAct getData enter response = " + response);
					}
				});
	}

}
