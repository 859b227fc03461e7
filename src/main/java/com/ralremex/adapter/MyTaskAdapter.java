/*
 * Binds a list of task beans to ListView rows and reuses inflated rows through a ViewHolder stored
 * as each row's tag. Each row's button label and background follow the task status, and its icon
 * follows the task type. For type "8", the sign-in day count given to the constructor can swap the
 * button for a weekly progress bar. Tapping a row's title area toggles its description block. Taps
 * on the button go to the caller's MyClickListener, which reads the row position back from the
 * button's tag.
 */
package com.ralremex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralremex.R;
import com.ralremex.bean.mytask_bean;
import com.ralremex.utils.LogM;

import java.util.List;

public class MyTaskAdapter extends BaseAdapter {
	private Context mContext;
	private List<mytask_bean> list;
	private MyClickListener mListener;
	private mytask_bean info = null;
	private ImageLoader mImageLoader;
	/**
	 * Days signed in so far, fixed at construction; only rows of task type "8" read it.
	 */
	private int msigndays;

	public MyTaskAdapter(Context mContext, List<mytask_bean> list,
			MyClickListener mListener, int signdays) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.mListener = mListener;
		msigndays = signdays;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when no recycled view is offered; a recycled view brings its
		// holder in the tag, which avoids repeating the findViewById lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.mytask_item, null);
			viewHolder.textview_title = (TextView) convertView
					.findViewById(R.id.textview_title);
			viewHolder.textview_points = (TextView) convertView
					.findViewById(R.id.textview_points);
			viewHolder.textview_down = (TextView) convertView
					.findViewById(R.id.textview_down);
			viewHolder.textview_status = (TextView) convertView
					.findViewById(R.id.textview_status);
			viewHolder.textview_progress = (TextView) convertView
					.findViewById(R.id.textview_progress);
			viewHolder.imageview_left = (ImageView) convertView
					.findViewById(R.id.imageview_left);
			viewHolder.rl_get = (RelativeLayout) convertView
					.findViewById(R.id.rl_get);
			viewHolder.rl_down_layout = (RelativeLayout) convertView
					.findViewById(R.id.rl_down_layout);
			viewHolder.rl_title_layout = (RelativeLayout) convertView
					.findViewById(R.id.rl_title_layout);
			viewHolder.rl_progress = (RelativeLayout) convertView
					.findViewById(R.id.rl_progress);

			viewHolder.progressbar_pert = (ProgressBar) convertView
					.findViewById(R.id.progressbar_pert);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		info = (mytask_bean) getItem(position);
		viewHolder.textview_title.setText(info.getTaskName());
		viewHolder.textview_points.setText(info.getTaskPointShow());
		viewHolder.textview_down.setText(info.getRemark());
		// getTaskStatus() must not be null here because equals is called on it. A status other
		// than "1", "2" or "3" leaves the text and background a recycled row last showed.
		if (info.getTaskStatus().equals("1")) {
			viewHolder.textview_status.setText("领奖");
			viewHolder.rl_get
					.setBackgroundResource(R.drawable.msg_title_textview_bg);
		} else if (info.getTaskStatus().equals("2")) {
			viewHolder.rl_get
					.setBackgroundResource(R.drawable.msg_title_textview_yellow_down_bg);
			viewHolder.textview_status.setText("去完成");
		} else if (info.getTaskStatus().equals("3")) {
			viewHolder.textview_status.setText("已完成");
			viewHolder.rl_get
					.setBackgroundResource(R.drawable.msg_title_textview_yellow_bg);
		}
		// Each of types "1" to "6" picks an icon, shows the button and hides the progress bar,
		// which also undoes a hidden button left by a recycled type "8" row. Type "7" and unknown
		// types change neither the icon nor the visibility.
		if (info.getTaskType().equals("1")) {
			viewHolder.imageview_left.setImageResource(R.drawable.icon_signup);
			viewHolder.rl_get.setVisibility(View.VISIBLE);
			viewHolder.rl_progress.setVisibility(View.GONE);
		} else if (info.getTaskType().equals("2")) {
			viewHolder.imageview_left
					.setImageResource(R.drawable.icon_verified);

			viewHolder.rl_get.setVisibility(View.VISIBLE);
			viewHolder.rl_progress.setVisibility(View.GONE);
		} else if (info.getTaskType().equals("3")) {
			viewHolder.imageview_left
					.setImageResource(R.drawable.icon_setpassword);
			viewHolder.rl_get.setVisibility(View.VISIBLE);
			viewHolder.rl_progress.setVisibility(View.GONE);
		} else if (info.getTaskType().equals("4")) {
			viewHolder.imageview_left
					.setImageResource(R.drawable.icon_firstrecharge);
			viewHolder.rl_get.setVisibility(View.VISIBLE);
			viewHolder.rl_progress.setVisibility(View.GONE);
		} else if (info.getTaskType().equals("5")) {
			viewHolder.imageview_left
					.setImageResource(R.drawable.icon_firstfollow);
			viewHolder.rl_get.setVisibility(View.VISIBLE);
			viewHolder.rl_progress.setVisibility(View.GONE);
		} else if (info.getTaskType().equals("6")) {
			viewHolder.imageview_left
					.setImageResource(R.drawable.icon_firstinvest);
			viewHolder.rl_get.setVisibility(View.VISIBLE);
			viewHolder.rl_progress.setVisibility(View.GONE);
		} else if (info.getTaskType().equals("8")) {
			viewHolder.imageview_left
					.setImageResource(R.drawable.icon_signin_week);
			// Type "8" overrides the label set above. Status "2" reads as not yet signed in when
			// msigndays is 0 and turns into a progress display when it is positive. A negative
			// count matches neither branch.
			if (info.getTaskStatus().equals("1")) {
				viewHolder.textview_status.setText("领奖");
			} else if (info.getTaskStatus().equals("2") && msigndays == 0) {
				viewHolder.textview_status.setText("还未签到");
			} else if (info.getTaskStatus().equals("2") && msigndays > 0) {
				// 已签到若干天：隐藏按钮，显示一周签到进度
				viewHolder.textview_progress.setText("已签到" + msigndays + "天");
				viewHolder.rl_get.setVisibility(View.GONE);

				viewHolder.rl_progress.setVisibility(View.VISIBLE);
				// Days as a percent of a seven-day week, floored before use: 3 days gives 3 / 7.0
				// * 100 = 42.857..., so progress 42, and 7 days gives 100.
				double pert = msigndays / 7.0 * 100;
				LogM.LOGI("applog", "applog pert =" + pert);
				int pert_ = (int) Math.floor(pert);
				viewHolder.progressbar_pert.setProgress(pert_);
			} else if (info.getTaskStatus().equals("3")) {
				viewHolder.textview_status.setText("已签到");
			}
		}
		// Captured as a final local so the listener toggles the description block of this very row
		// view.
		final RelativeLayout rl_down_layout = viewHolder.rl_down_layout;
		viewHolder.rl_title_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (rl_down_layout.getVisibility() == View.VISIBLE) {
					rl_down_layout.setVisibility(View.GONE);
				} else {
					rl_down_layout.setVisibility(View.VISIBLE);
				}
			}
		});
		// One listener serves every row. The position tag set next tells it which row was tapped,
		// and it is rewritten on each bind so a recycled row reports its new position.
		viewHolder.rl_get.setOnClickListener(mListener);
		viewHolder.rl_get.setTag(Integer.valueOf(position));
		return convertView;
	}

	static class ViewHolder {
		TextView textview_title;
		TextView textview_points;

		TextView textview_down;

		TextView textview_status;

		TextView textview_progress;
		RelativeLayout rl_down_layout;
		ImageView imageview_left;
		RelativeLayout rl_get;
		RelativeLayout rl_title_layout;
		RelativeLayout rl_progress;

		ProgressBar progressbar_pert;
	}

	/**
	 * Turns a plain click into a position-aware callback. The view's tag must be an Integer, as
	 * getView sets on rl_get, or the cast in onClick fails.
	 */
	public static abstract class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			myOnClick((Integer) v.getTag(), v);
		}

		public abstract void myOnClick(int position, View v);
	}
}
