/*
 * Shows a two-tab pager of historical coupons, one tab for used coupons and one for expired ones,
 * titled from the launching Intent. initParams reads the TITLE_FRAG and TITLE_TYPE extras, shows
 * the first as the title and makes the left title image finish the screen. It then binds a
 * TabFragPA adapter to the ViewPager and attaches the TabPageIndicator to that pager. The adapter
 * keeps each page fragment in the activity fields frag1 and frag2, and the public getters return
 * the two extras read in initParams.
 */
package com.ralremex.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.TabPageIndicator;
import com.ralremex.R;

/**
 * 历史优惠卷
 */
public class MyHistroyConponsActivity extends BaseActivity {

	@ViewInject(R.id.title_leftimageview)
	private ImageView leftima;
	@ViewInject(R.id.title_centertextview)
	private TextView centertv;
	@ViewInject(R.id.vp_conpons)
	private ViewPager vp_conpons;
	private TabFragPA tabPA;
	private String[] tab;
	@ViewInject(R.id.more_indicator)
	private TabPageIndicator tabin;
	private Fragment frag1,frag2;
	String title_frag = "";
	String title_type = "";
	@Override
	protected int getLayoutId() {
		return R.layout.act_couponrecord;
	}

	@Override
	protected void initParams() {
		
		// getStringExtra returns null when the extra is absent, so these fields can become null
		// despite their "" initial values.
		title_frag = getIntent().getStringExtra("TITLE_FRAG");
		title_type = getIntent().getStringExtra("TITLE_TYPE");
		centertv.setText(title_frag);
		leftima.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
			
		});
		// Assigned before the adapter is attached, because the adapter's getCount and getPageTitle
		// read this array; its two entries give two pages.
		tab = new String[] { "已使用","已失效" };
		tabPA = new TabFragPA(getSupportFragmentManager());
		vp_conpons.setAdapter(tabPA);
		tabin.setViewPager(vp_conpons);
		//设置adapter一次添加多少个
		vp_conpons.setOffscreenPageLimit(2);
	}
	class TabFragPA extends FragmentPagerAdapter {

		public TabFragPA(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment frag = null;
			switch (position) {
			case 0:
				// The first request builds the used-coupons fragment and later requests return the
				// instance kept in frag1; positions other than 0 and 1 fall to default and return
				// null.
				frag = frag1 == null ? new MyHistoryconpons_used() : frag1;
				frag1 = frag;
				break;
			case 1:
				frag = frag2 == null ? new MyHistoryconpons_offtime() : frag2;
				frag2 =frag;
				break;
			default:
				break;
			}
			return frag;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the array, so with two titles position 3 maps to
			// index 1.
			return tab[position % tab.length];
		}

		@Override
		public int getCount() {
			return tab.length;
		}

	}
	public String getTitleFrag(){
		return title_frag;
	}
	public String getTitleType(){
		return title_type;
	}
}
