/*
 * Shows a points history screen that pages among four fragments, with a full-screen filter dialog
 * picking which page is shown. initParams wires the title bar, builds the four pages and their
 * adapter, then builds the dialog before attaching the radio listener that reads it. The title
 * bar's right text opens the dialog and its left image closes the screen. Choosing a radio button
 * in the dialog switches the pager to the matching page and closes the dialog.
 */
package com.ralremex.activity;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;
import com.ralremex.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 积分明细
 */
public class PointsRecordAvtivity extends BaseActivity implements
		View.OnClickListener {

	private GoogleApiClient client;

	@ViewInject(R.id.title_leftimageview)
	private ImageView title_leftimageview;

	@ViewInject(R.id.rg_choose)
	private RadioGroup rg_choose;

	@ViewInject(R.id.title_centertextview)
	private TextView title_centertextview;
	@ViewInject(R.id.title_righttextview)
	private TextView title_righttextview;

	@ViewInject(R.id.vp_mypoint_detail)
	private NoScrollViewPager vp_mypoint_detail;

	private List<Fragment> fragmentList;
	private String type;
	private Boolean flag = true;

	//积分类型dialog
	private Dialog pointTypeDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.act_point_record;
	}

	@Override
	protected void initParams() {
		title_centertextview.setText("积分明细");
		title_leftimageview.setVisibility(View.VISIBLE);
		title_leftimageview.setOnClickListener(this);
		title_righttextview.setVisibility(View.VISIBLE);
		title_righttextview.setText("筛选");
		title_righttextview.setOnClickListener(this);
		// List order fixes the page index of each fragment, and the radio listener relies on it:
		// the first fragment is page 0 and the fourth is page 3.
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new PointdetailFragment1());
		fragmentList.add(new PointdetailFragment2());
		fragmentList.add(new PointdetailFragment3());
		fragmentList.add(new PointdetailFragment4());
		vp_mypoint_detail.setAdapter(new PointAdapter(getSupportFragmentManager()));
		// initDialog has to run first, because it creates pointTypeDialog and points rg_choose at
		// the dialog's radio group, and initListView uses both.
		initDialog();
		initListView();
	}

	private void initDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.point_type, null);
		pointTypeDialog = new Dialog(this, R.style.Transparent);
		// The field injected from the activity layout is replaced here by the group inside the
		// dialog layout, so the checked-change listener reacts to choices made in the dialog.
		rg_choose = (RadioGroup) view.findViewById(R.id.rg_choose);
		TextView top_red = (TextView) view.findViewById(R.id.top_red);
		top_red.setVisibility(View.GONE);
		TextView middle = (TextView) view.findViewById(R.id.middle);
		// A tap on the root area closes the dialog, and the isShowing check skips dismiss when it
		// is already closed.
		view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pointTypeDialog.isShowing()) {
					pointTypeDialog.dismiss();
				}
			}
		});
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		int statusBarHeight = 0;
		// The status bar height is read from the platform dimension resource, and it stays 0 if
		// that resource is not found.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		//  拿到dialog的窗口属性
		WindowManager.LayoutParams lp = pointTypeDialog.getWindow().getAttributes();
		lp.width = metrics.widthPixels;
		int allHeight = metrics.heightPixels;  // 屏幕高度
		findViewById(R.id.title_parentlayout); // 拿到标题
		float titleHeight = 43 * metrics.density;
		// The band equals the status bar height plus a 43dp title. For example, a 72px status bar
		// at density 3 gives 72 + 129 = 201px.
		int extraHeight = (int) (statusBarHeight + titleHeight);

		// The dialog window is sized to the full screen width and height, and the middle view
		// takes extraHeight pixels of it.
		lp.height = allHeight ;
		RelativeLayout.LayoutParams redheight = (RelativeLayout.LayoutParams) top_red.getLayoutParams();
		RelativeLayout.LayoutParams middleheight = (RelativeLayout.LayoutParams) middle.getLayoutParams();
		redheight.height = statusBarHeight;
		middleheight.height = extraHeight;
		top_red.setLayoutParams(redheight);
		middle.setLayoutParams(middleheight);
		pointTypeDialog.getWindow().setAttributes(lp); //  进行设置
		pointTypeDialog.setContentView(view);
	}

	private void initListView() {
		rg_choose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each radio id maps to one page index from 0 to 3. An unmatched id leaves the
				// page unchanged, but the dialog is still dismissed.
				switch (checkedId) {
					case R.id.rb_total:
						vp_mypoint_detail.setCurrentItem(0);
						break;
					case R.id.rb_qiandao:
						vp_mypoint_detail.setCurrentItem(1);
						break;
					case R.id.rb_touzi:
						vp_mypoint_detail.setCurrentItem(2);
						break;
					case R.id.rb_choujiang:
						vp_mypoint_detail.setCurrentItem(3);
						break;
				}
				pointTypeDialog.dismiss();
			}
		});
	}

	private class PointAdapter extends FragmentPagerAdapter {
		public PointAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the fragment already built in initParams rather than creating a new one, so
			// each page keeps its own instance.
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_leftimageview:
				finish();
				break;
			case R.id.title_righttextview:
				pointTypeDialog.show();
				break;
		}
	}


}
