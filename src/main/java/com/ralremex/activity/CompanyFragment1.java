/*
 * Fragment that only inflates the pager_introduce layout and adds no setup of its own.
 */
package com.ralremex.activity;

import com.ralremex.R;

public class CompanyFragment1 extends BaseFragment {
	@Override
	protected int getLayoutId() {
		return R.layout.pager_introduce;
	}
	@Override
	protected void initParams() {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	
	}
}
