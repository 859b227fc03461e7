/*
 * Shows four coupon categories as swipeable pages under a tab strip. initParams sets the title,
 * reads two counts from the launching Intent and makes the back image finish the activity. It then
 * builds the tab titles, gives the pager its adapter and binds the indicator to the pager. The
 * adapter takes its page count and titles from the tab array, and it creates each page's fragment
 * on first request, keeping it in a field. The pager, tab-click and page-change listeners only
 * log.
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
import com.ralremex.utils.LogM;

public class MyCouponActivity extends BaseActivity
{
	
	
	/**
	 * Tab titles, one per page; the index matches the getItem position and the length is the page
	 * count.
	 */
	private String []tab;
	
	@ViewInject(R.id.vp_conpons)
	private ViewPager vp_conpons;
	@ViewInject(R.id.title_leftimageview)
	private ImageView leftima;
	@ViewInject(R.id.title_centertextview)
	private TextView centertv;
	
	private TabFragPA tabPA;
	/**
	 * Null when the launching Intent has no such extra, since getStringExtra returns null for a
	 * missing key.
	 */
	private String testcash_num;
	private String redcash_num;

	@ViewInject(R.id.more_indicator)
	private TabPageIndicator tabin;

	/**
	 * Page fragments cached per position 0 to 3, each created the first time getItem asks for it.
	 */
	private Fragment frag1;

	private Fragment frag2;

	private Fragment frag3;

	private Fragment frag4;
	
	@Override
	protected int getLayoutId()
	{
		return R.layout.act_couponrecord;
	}

	@Override
	protected void initParams()
	{
		centertv.setText("我的宝库");
		redcash_num = getIntent().getStringExtra("redcash_num");
		testcash_num = getIntent().getStringExtra("testcash_num");
		leftima.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyCouponActivity.this.finish();
			}
		});
		// Must be filled before setAdapter, because the adapter's getCount and getPageTitle read
		// this array.
		tab = new String[]{"投资红包","体验金","加息券","现金券"};// 标签栏上的标题
		
		tabPA = new TabFragPA(getSupportFragmentManager());
		vp_conpons.setAdapter(tabPA);
		
		vp_conpons.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				LogM.LOGI("devlog", "devlog unuse CouponActivity view.getId() = "+view.getId());
			}
		});
		// Done after setAdapter, since the indicator builds its tabs from the pager's adapter and
		// titles.
		tabin.setViewPager(vp_conpons);
		
		tabin.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				LogM.LOGI("devlog", "devlog unuse CouponActivity onPageSelected position = "+position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				LogM.LOGI("devlog", "devlog unuse CouponActivity onPageScrolled position = "+position);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				LogM.LOGI("devlog", "devlog unuse CouponActivity onPageScrollStateChanged  state = "+state);
			}
		});
		tabin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				LogM.LOGI("devlog", "devlog unuse CouponActivity onPageScrollStateChanged  view getid = "+view.getId());
			}
		});
		tabin.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {
			
			@Override
			public void onTabReselected(int position) {
				LogM.LOGI("devlog", "devlog unuse CouponActivity onPageScrollStateChanged  onTabReselected position = "+position);
			}
		});
		
	}

	class TabFragPA extends FragmentPagerAdapter
	{

		public TabFragPA(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0)
		{
			LogM.LOGI("devlog", "devlog unuse CouponActivity arg0 = "+arg0);
			Fragment frag = null;
			// Positions outside 0 to 3 fall to default and return null; getCount never yields them
			// while tab holds four titles.
			switch (arg0)
			{
			case 0:
				LogM.LOGI("devlog", "devlog unuse CouponActivity honghao");
				// A repeated call for the same position reuses the stored instance instead of
				// creating a second one.
				frag1 = frag1 == null ? new RedCash_baoku() : frag1;
				frag = frag1;
				break;
			case 1:
				LogM.LOGI("devlog", "devlog unuse CouponActivity tiyanjin");
				frag2 = frag2 == null ? new TestCash_baoku() : frag2;
				frag = frag2;
				break;
			case 2:
				LogM.LOGI("devlog", "devlog unuse CouponActivity jiaxi");
				frag3 = frag3 == null ? new RateCash_baoku() : frag3;
				frag = frag3;
				break;
			case 3:
				LogM.LOGI("devlog", "devlog unuse CouponActivity xianjinquan");
				frag4 = frag4 == null ? new Cash_baoku() : frag4;
				frag = frag4;
				break;

			default:
				break;
			}
			
			return frag;
		}

		@Override
		/**
		 * 获取ViewPager的标签栏文本
		 */
		public CharSequence getPageTitle(int position)
		{
			LogM.LOGI("devlog", "devlog unuse CouponActivity position = "+position);
			LogM.LOGI("devlog", "devlog unuse CouponActivity position = "+tab[position % tab.length]);
			// The modulo keeps the index in range, e.g. position 5 gives 5 % 4 = 1, "体验金".
			return tab[position % tab.length];
		}

		@Override
		public int getCount()
		{// 获得tab的个数
			return tab.length;
		}

	}

}
