/*
 * onTouchEvent turns drags into header height and summed upward pull, and releases become
 * onRefresh or onLoadMore. mPullRefreshing and mPullLoading stay set until the caller's
 * stopRefresh or stopLoadMore, which blocks repeat triggers in the meantime.
 */
package com.ralremex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带下拉刷新头和上拉加载更多脚的 ListView。头部占第 0 个位置，所以条目点击的 position 要减 1。
 * 下拉超过头部高度后松手触发 onRefresh，拉到底再上拉或点击脚部触发 onLoadMore；
 * 数据回来后调用 stopRefresh / stopLoadMore 收起。
 */
public class XListView extends ListView {

	/**
	 * Drag resistance: the header grows by finger travel divided by 1.8, so a 90 px downward move
	 * adds 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	private final TextView mHeader;
	private final TextView mFooter;
	/**
	 * 60 dp in pixels, for example 120 px at density 2. It is the release threshold, the height
	 * held during a refresh and the footer's height.
	 */
	private final int mHeaderHeight;
	private int mVisibleHeight;
	private float mLastY = -1;
	/**
	 * Upward finger travel summed while the last row is visible. It is reset on each ACTION_DOWN.
	 */
	private float mPullUp;
	private boolean mPullRefreshing;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = newRow(context, "下拉刷新");
		setHeaderHeight(0);
		addHeaderView(wrap(mHeader), null, false);
		mFooter = newRow(context, "查看更多");
		mFooter.setHeight(mHeaderHeight);
		mFooter.setVisibility(GONE);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	private TextView newRow(Context context, String text) {
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER);
		row.setText(text);
		return row;
	}

	private void setHeaderHeight(int height) {
		mVisibleHeight = height;
		mHeader.setHeight(height);
	}

	/** 放进一个自适应高度的容器，这样内容 GONE 时这一行高度为 0。 */
	private View wrap(View row) {
		LinearLayout box = new LinearLayout(getContext());
		box.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return box;
	}

	@Override
	public void setAdapter(android.widget.ListAdapter adapter) {
		// The count check keeps repeated setAdapter calls from adding a second footer, and the
		// footer goes in before super.setAdapter.
		if (getFooterViewsCount() == 0) {
			addFooterView(wrap(mFooter), null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooter.setVisibility(enable ? VISIBLE : GONE);
	}

	public void hideFooterView() {
		mFooter.setVisibility(GONE);
	}

	public void showFooterView() {
		if (mEnablePullLoad) {
			mFooter.setVisibility(VISIBLE);
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeader.setText("下拉刷新");
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooter.setText("查看更多");
		}
	}

	private void startLoadMore() {
		// A hidden footer, a disabled load or a load still running ignores the trigger, so
		// onLoadMore fires once per stopLoadMore.
		if (mEnablePullLoad && !mPullLoading && mFooter.getVisibility() == VISIBLE) {
			mPullLoading = true;
			mFooter.setText("正在加载...");
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				mPullUp = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				// A MOVE with no DOWN before it takes its own Y as the reference, which gives a
				// delta of 0.
				if (mLastY == -1) {
					mLastY = ev.getRawY();
				}
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// The header drag applies only while not refreshing, with the first row on screen,
				// and when the header is already open or the finger moves down. Returning true
				// keeps the list from scrolling.
				if (!mPullRefreshing && getFirstVisiblePosition() == 0 && (mVisibleHeight > 0 || deltaY > 0)) {
					int height = Math.max(0, (int) (mVisibleHeight + deltaY / OFFSET_RADIO));
					setHeaderHeight(height);
					mHeader.setText(height > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
					setSelection(0);
					return true;
				}
				// getCount includes header and footer, so this means the footer's container is on
				// screen. A negative deltaY is an upward move.
				if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
					mPullUp -= deltaY;
				}
				break;
			default:
				mLastY = -1;
				if (!mPullRefreshing && mVisibleHeight > 0) {
					// Released past the threshold, a refresh starts with the header held at
					// mHeaderHeight. Otherwise the header collapses.
					if (mVisibleHeight > mHeaderHeight) {
						mPullRefreshing = true;
						mHeader.setText("正在刷新...");
						setHeaderHeight(mHeaderHeight);
						if (mListener != null) {
							mListener.onRefresh();
						}
					} else {
						setHeaderHeight(0);
					}
				} else if (mPullUp > mHeaderHeight / 2) {
					startLoadMore();
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
