/*
 * Works from the pattern string that GestureLockView reports on each completed drawing. With a
 * flag it compares the pattern with the stored gesturePsd. On a match it opens MainActivity for
 * "wellcome" or returns RESULT_OK for any other flag, then closes; on a mismatch it marks the
 * drawing wrong. Without a flag it keeps the first drawing in firstPattern and saves the pattern
 * once a second drawing matches it.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.gesture.GestureLockView;
import com.ralremex.gesture.SPUtils;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.ActivityEvent;
import com.ralremex.view.ToastMaker;

import de.greenrobot.event.EventBus;

/**
 * 手势密码：无 flag 时设置（画两次确认），flag 为 "wellcome"（启动时，验证后进入首页）或
 * "come"（打开启动广告前，验证后返回结果）时验证
 */
public class GestureEditActivity extends BaseActivity implements GestureLockView.OnGestureListener {

	@ViewInject(R.id.tv_gesture_tip)
	private TextView tv_gesture_tip;
	@ViewInject(R.id.gesture_view)
	private GestureLockView gesture_view;

	private String flag;
	private String firstPattern;

	@Override
	protected int getLayoutId() {
		return R.layout.act_gesture_edit;
	}

	@Override
	protected void initParams() {
		flag = getIntent().getStringExtra("flag");
		// Any non-null flag switches the screen to checking, not only the two named values.
		tv_gesture_tip.setText(flag == null ? "请绘制手势密码" : "请验证手势密码");
		gesture_view.setOnGestureListener(this);
	}

	@Override
	public void onGestureComplete(String pattern) {
		if (flag != null) {
			if (pattern.equals(SPUtils.get(this, "gesturePsd", ""))) {
				if ("wellcome".equals(flag)) {
					startActivity(new Intent(this, MainActivity.class));
				} else {
					setResult(RESULT_OK);
				}
				finish();
			} else {
				gesture_view.showWrong();
				tv_gesture_tip.setText("手势密码错误，请重新绘制");
			}
		} else if (pattern.length() < 4) {
			gesture_view.showWrong();
			tv_gesture_tip.setText("至少连接4个点，请重新绘制");
		} else if (firstPattern == null) {
			firstPattern = pattern;
			// Clears the view for the confirming drawing without marking the first drawing as
			// wrong.
			gesture_view.clear();
			tv_gesture_tip.setText("请再次绘制手势密码");
		} else if (!firstPattern.equals(pattern)) {
			// A mismatch drops the first drawing, so the next one starts the pair again.
			firstPattern = null;
			gesture_view.showWrong();
			tv_gesture_tip.setText("与第一次绘制不一致，请重新绘制");
		} else {
			// The pattern and the login flag are saved both through SPUtils and in the
			// application's shared preferences, under the same keys.
			SPUtils.put(this, "gesturePsd", pattern);
			SPUtils.put(this, "loginshoushi", true);
			LocalApplication.getInstance().sharereferences.edit().putString("gesturePsd", pattern)
					.putBoolean("loginshoushi", true).commit();
			ToastMaker.showShortToast("手势密码设置成功");
			// As the log-in offer's 暂不设置 does: the tabs show 我的.
			EventBus.getDefault().post(new ActivityEvent(UrlConfig.EventBus_login_page));
			finish();
		}
	}
}
