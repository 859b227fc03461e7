/*
 * Shows the user's investments as three tabs. Each tab is a MyInvestFragment whose "flag" argument
 * is 1, 2 or 3 in tab order. initParams sets the title, makes the left title image finish the
 * screen, then binds TabFragPA to the ViewPager and the TabPageIndicator to that pager. The
 * adapter creates each fragment once and keeps it in an activity field: tab 0 in frag2, tab 1 in
 * frag and tab 2 in frag1. Its destroyItem does nothing, so pages the pager lets go of stay
 * attached.
 */
package com.ralremex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.viewpagerindicator.TabPageIndicator;
import com.ralremex.R;
import com.ralremex.activity.myaccount.MyInvestFragment;

/**
 * 我的投资
 ***/
public class MyInvestAct extends BaseActivity {

	@ViewInject(R.id.title_leftimageview)
	private ImageView leftima;
	@ViewInject(R.id.title_centertextview)
	private TextView centertv;
	@ViewInject(R.id.more_indicator)
	private TabPageIndicator tabin;
	@ViewInject(R.id.vp_conpons)
	private ViewPager vp_conpons;
	private Fragment frag, frag1, frag2;
	private TabFragPA tabPA;
	private String[] tab;
	@Override
	protected int getLayoutId() {
		return R.layout.act_myinvest;
	}
	@Override
	protected void initParams() {
		centertv.setText("我的投资");
		leftima.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Three titles give getCount a value of 3, so getItem is only asked for positions 0 to 2.
		tab = new String[] { "募集中", "待回款", "已结束" };
		tabPA = new TabFragPA(getSupportFragmentManager());
		vp_conpons.setAdapter(tabPA);
		tabin.setViewPager(vp_conpons);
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
				// Arguments are set only when the fragment is first built, so a cached instance
				// keeps flag 1.
				if(frag2==null){
					frag2= new MyInvestFragment();
					Bundle bundle = new Bundle();
					/**1:左边的第一个，2:左边的第二个，3:左边的第三个*/
					bundle.putInt("flag", 1);
					frag2.setArguments(bundle);
				}
				frag = frag2;
				break;
			case 1:
				// The activity field must be qualified with MyInvestAct.this because the local
				// variable frag declared above shadows it inside getItem.
				if(MyInvestAct.this.frag==null){
					MyInvestAct.this.frag= new MyInvestFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("flag", 2);
					MyInvestAct.this.frag.setArguments(bundle);
				}
				frag = MyInvestAct.this.frag;
				break;
			case 2:
				if(frag1==null){
					frag1= new MyInvestFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("flag", 3);
					frag1.setArguments(bundle);
				}
				frag = frag1;
				break;
			
			default:
				break;
			}
			return frag;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index in range: with three titles, position 4 gives index 1.
			return tab[position % tab.length];
		}

		@Override
		public int getCount() {
			return tab.length;
		}
		
		/**
		 * The body does not call super, so FragmentPagerAdapter's own handling when a page leaves
		 * the pager is skipped.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
	}
}
