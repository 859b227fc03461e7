/*
 * Coupon screen with a title bar over a ViewPager that holds one page, a RedCash_baoku fragment.
 * initParams sets the title, shows a rules icon that opens TicketRuleActivity through onClick, and
 * makes the left icon close the activity. The tab array's length is the pager's page count.
 */
package com.ralremex.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.ralremex.R;

public class ConponsAct extends BaseActivity implements View.OnClickListener{
@ViewInject(R.id.title_centertextview)
private TextView centertv;
@ViewInject(R.id.title_leftimageview)
private ImageView leftima;
	@ViewInject(R.id.vp_conpons)
	private ViewPager vp_conpons;
	private String[] tab;
	private TabFragPA tabPA;
	private Fragment frag;
	private Fragment frag1;
	private Fragment frag2;
	@ViewInject(R.id.title_rightimageview)
	private ImageView title_rightimageview;
	@Override
	protected int getLayoutId() {
		return R.layout.act_conpons;
	}

	@Override
	protected void initParams() {
		centertv.setText("优惠券");
		title_rightimageview.setVisibility(View.VISIBLE);
		title_rightimageview.setImageResource(R.drawable.ico_ask_rules_red);
		title_rightimageview.setOnClickListener(this);
		leftima.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// One entry means getCount returns 1, so the pager only ever asks for position 0.
		tab = new String[]{"未使用"};
		tabPA = new TabFragPA(getSupportFragmentManager());
		vp_conpons.setAdapter(tabPA);
	}
	class TabFragPA extends FragmentPagerAdapter{
	    public TabFragPA(FragmentManager fm) {
	        super(fm);
	    }

	    @Override
	    public Fragment getItem(int position) {
	        // Any position without a case returns null; with a count of 1 no such position is
	        // requested.
	        Fragment fragment = null;
	        switch (position) {

				case 0:
					// Created on first request and then reused, so the adapter hands back the same
					// instance for position 0.
					frag=frag==null?new RedCash_baoku():frag;
					fragment= frag;
					break;


			}
	        return fragment;
	    }

	    @Override
	    public int getCount() {
	        return tab.length;
	    }
	}
	@Override
	public void onClick(View v) {
		startActivity(new Intent(this,TicketRuleActivity.class));
	}
}
