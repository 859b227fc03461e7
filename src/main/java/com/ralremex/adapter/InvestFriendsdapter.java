/*
 * Pages through rule images in a ViewPager. It inflates a fresh item_invite_page for each position
 * the pager asks for and removes that page when the pager destroys it. Every page shows the same
 * rule text given in the constructor.
 */
package com.ralremex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralremex.R;
import com.ralremex.bean.imageurlBean;
import com.ralremex.utils.ImageFrame;

import java.util.List;

/** The invite screen's carousel: one page per rule image, with the rule text under it. */
public class InvestFriendsdapter extends PagerAdapter {
	private Context context;
	private List<imageurlBean> list;
	private String text;

	public InvestFriendsdapter(Context context, List<imageurlBean> list, String text) {
		this.context = context;
		this.list = list;
		this.text = text;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// attachToRoot is false so that the page can be added to the container explicitly below.
		// The page is then returned as the key object that isViewFromObject compares by identity.
		View page = LayoutInflater.from(context).inflate(R.layout.item_invite_page, container, false);
		// Loading the image is handed to ImageFrame, using the URL for this position.
		ImageFrame.with(context).displayImage(list.get(position).getImageUrl(), (ImageView) page.findViewById(R.id.imageview_invite));
		((TextView) page.findViewById(R.id.textview_rule)).setText(text);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
