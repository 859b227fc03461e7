/*
 * Serves ready-made views to a ViewPager, one view per page. A view is added to the pager when its
 * page is created and removed when that page is destroyed.
 */
package com.ralremex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页适配器：每页一个现成的 View
 */
public class WelcomePA extends PagerAdapter {

	private List<View> views;

	public WelcomePA(List<View> views, Context context) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so destroyItem must remove a page before the pager can
		// instantiate it again. The view itself is the key object that is returned.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
