/*
 * History screen with two tabs, used and expired coupons, each a fragment in a ViewPager with a
 * TabPageIndicator strip above it. The tab array sets both the page count and the titles the
 * indicator shows. Each page fragment is created the first time the adapter asks for it and is
 * reused after that. The left title icon closes the activity.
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

public class CouponRecordActivity extends BaseActivity {
@ViewInject(R.id.title_centertextview)
private TextView centertv;
@ViewInject(R.id.title_leftimageview)
private ImageView leftima;
	@ViewInject(R.id.vp_conpons)
	private ViewPager vp_conpons;
	private String[] tab;
	private TabFragPA tabPA;
	private Fragment frag1;
	private Fragment frag2;
	@ViewInject(R.id.more_indicator)
	 private TabPageIndicator tabin;
	@Override
	protected int getLayoutId() {
		return R.layout.act_couponrecord;
	}

	@Override
	protected void initParams() {
		centertv.setText("历史优惠券");
		leftima.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tab = new String[]{"已使用","已失效"};
		tabPA = new TabFragPA(getSupportFragmentManager());
		vp_conpons.setAdapter(tabPA);
		// Binds the indicator only after the adapter is set, since it reads page titles and count
		// from it.
		tabin.setViewPager(vp_conpons);
		// A limit of 2 keeps both pages loaded, so switching tabs does not recreate either one.
		vp_conpons.setOffscreenPageLimit(2);
	}
	class TabFragPA extends FragmentPagerAdapter{
	    public TabFragPA(FragmentManager fm) {
	        super(fm);
	    }

	    @Override
	    public Fragment getItem(int position) {
	        Fragment fragment = null;
	        switch (position) {

				case 0:
					// Lazily created and cached, so position 0 always yields the same instance.
					frag1=frag1==null?new MyHistoryconpons_used():frag1;
					fragment= frag1;
					break;
				case 1:
					frag2=frag2==null?new MyHistoryconpons_offtime():frag2;
					fragment= frag2;
					break;

			}
	        return fragment;
	    }

		@Override
	    public CharSequence getPageTitle(int position) {
	        // The modulo keeps the index in range; with two tabs, position 1 gives "已失效"
	        // (expired).
	        return tab[position % tab.length];
	    }

	    @Override
	    public int getCount() {
	        return tab.length;
	    }
	}
}
