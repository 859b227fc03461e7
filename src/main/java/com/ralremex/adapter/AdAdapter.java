/*
 * Pages are created on demand. instantiateItem inflates item_banner, binds the title and the image
 * through ImageFrame, and adds the view to the container. It returns the view as the key that
 * isViewFromObject compares and destroyItem removes. The four-argument constructor ignores type
 * and behaves like the three-argument one.
 */
package com.ralremex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralremex.R;
import com.ralremex.activity.WebViewActivity;
import com.ralremex.bean.BannerBean;
import com.ralremex.utils.ImageFrame;

import java.util.List;

/**
 * 轮播图适配器：页数很大，第 position 页显示第 position % size 张图及其标题，点击打开图的链接
 */
public class AdAdapter extends PagerAdapter {

	private List<BannerBean> list;
	private Context context;
	private String pid;

	public AdAdapter(List<BannerBean> list, Context context, String pid) {
		this.list = list;
		this.context = context;
		this.pid = pid;
	}

	public AdAdapter(List<BannerBean> list, Context context, String pid, int type) {
		this(list, context, pid);
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE pages let the pager keep scrolling forward. An empty list gives 0
		// pages, so the modulo below never divides by zero.
		return list.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with 3 banners, page 7 shows list item 1.
		final BannerBean bean = list.get(position % list.size());
		View page = LayoutInflater.from(context).inflate(R.layout.item_banner, container, false);
		((TextView) page.findViewById(R.id.tv_banner_title)).setText(bean.getTitle());
		ImageFrame.with(context).displayImage(bean.getImgUrl(), (ImageView) page.findViewById(R.id.iv_banner));
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a location longer than one character opens. A null, empty or one-character
				// location does nothing.
				if (bean.getLocation() != null && bean.getLocation().length() > 1) {
					// BANNER=banner makes WebViewActivity show the share button and share through
					// BannerShare. PID is appended to the URL when it is not empty.
					context.startActivity(new Intent(context, WebViewActivity.class)
							.putExtra("URL", bean.getLocation()).putExtra("TITLE", bean.getTitle())
							.putExtra("PID", pid).putExtra("BANNER", "banner"));
				}
			}
		});
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
