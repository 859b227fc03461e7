/*
 * Screen that only supplies the act_notice layout, with no further setup.
 */
package com.ralremex.activity;

import com.ralremex.R;

public class NoticeActivity extends BaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.act_notice;
	}

	@Override
	protected void initParams() {

	}
}
