/*
 * Lays out a header row, the content child and a footer row, and moves all three with one value:
 * the header's top margin. At rest that margin is minus the header height, which keeps the header
 * just above the visible area. Dragging down raises the margin toward zero to reveal the header.
 * Dragging up lowers it toward minus twice the height, which pushes the footer into view.
 * onInterceptTouchEvent takes the gesture from the content only when the content is at the
 * matching edge and the matching listener is set. onTouchEvent moves the margin and decides what
 * to do on release. The complete methods reset the rows and unlock touches.
 */
package com.ralremex.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 竖直的容器，里面放一个可滚动的内容 View（列表、网格或 ScrollView）。内容在顶部时下拉出现刷新头，
 * 松手超过头部高度触发 OnHeaderRefreshListener；内容在底部时上拉出现加载脚，触发 OnFooterRefreshListener。
 * 处理完后调用 onHeaderRefreshComplete / onFooterRefreshComplete 收起。
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private final TextView mHeaderView;
	private final TextView mFooterView;
	/**
	 * 60 dp in pixels. It is also the pull distance needed to trigger either action.
	 */
	private final int mHeaderHeight;
	private final int mTouchSlop;
	/**
	 * Shown as a second header line when not empty.
	 */
	private CharSequence mLastUpdated = "";
	private int mLastY;
	/**
	 * 0 while no pull is active, otherwise PULL_DOWN or PULL_UP. It is reset on every release or
	 * cancel.
	 */
	private int mPullState;
	/**
	 * Set when a refresh or load is triggered, and cleared only by a complete method. Meanwhile
	 * this view consumes its own touches and stops intercepting.
	 */
	private boolean mRefreshing;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = newRow(context);
		mFooterView = newRow(context);
	}

	private TextView newRow(Context context) {
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER);
		return row;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutParams header = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		// The negative margin hides the header above the top edge at rest.
		header.topMargin = -mHeaderHeight;
		// Inserted at index 0, before the children inflated from XML, so the content becomes child
		// 1. The footer goes last.
		addView(mHeaderView, 0, header);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
		resetRows();
	}

	/**
	 * The child inflated from XML, found at index 1 once the header is inserted at 0.
	 */
	private View content() {
		return getChildAt(1);
	}

	private void resetRows() {
		mHeaderView.setText("下拉刷新" + updatedLine());
		mFooterView.setText("上拉加载更多");
		setHeaderTopMargin(-mHeaderHeight);
	}

	private String updatedLine() {
		return mLastUpdated.length() > 0 ? "\n" + mLastUpdated : "";
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				// Intercepts once the finger has moved at least the touch slop and startPull
				// accepts the direction. From then on, the moves come to onTouchEvent.
				return !mRefreshing && Math.abs(y - mLastY) >= mTouchSlop && startPull(y - mLastY);
		}
		return false;
	}

	private boolean startPull(int deltaY) {
		// canScrollVertically(-1) is false when the content is at its top. The footer case checks
		// the bottom with 1. A direction whose listener is unset never starts a pull.
		if (deltaY > 0 && mOnHeaderRefreshListener != null && !content().canScrollVertically(-1)) {
			mPullState = PULL_DOWN;
		} else if (deltaY < 0 && mOnFooterRefreshListener != null && !content().canScrollVertically(1)) {
			mPullState = PULL_UP;
		}
		// A state set earlier in the same gesture also counts, because it is cleared only on
		// release or cancel.
		return mPullState != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While refreshing, every touch is consumed and nothing moves.
		if (mRefreshing) {
			return true;
		}
		int y = (int) event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaY = y - mLastY;
				// While no pull is active, a rejected direction leaves mLastY unchanged, so the
				// distance keeps growing from the press point until startPull accepts it.
				if (mPullState == 0 && !startPull(deltaY)) {
					break;
				}
				mLastY = y;
				// Moves half the finger distance. Example: with a 180-pixel header, a 120-pixel
				// drag down from rest moves the margin from -180 to -120.
				int margin = getHeaderTopMargin() + deltaY / 2;
				if (mPullState == PULL_DOWN) {
					// Clamped so that a pull down can never push the header above its rest
					// position.
					margin = Math.max(-mHeaderHeight, margin);
					mHeaderView.setText((margin >= 0 ? "松开刷新" : "下拉刷新") + updatedLine());
				} else if (mPullState == PULL_UP) {
					// Clamped so that a pull up never shows the header. At -2 × height, the layout
					// has moved up one full row height from rest.
					margin = Math.min(-mHeaderHeight, margin);
					mFooterView.setText(margin <= -2 * mHeaderHeight ? "松开加载" : "上拉加载更多");
				}
				setHeaderTopMargin(margin);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				int top = getHeaderTopMargin();
				// Example with a 180-pixel header: released at margin 10 after a pull down, a
				// refresh starts. Released at -60, the header snaps back to -180.
				if (mPullState == PULL_DOWN && top >= 0) {
					headerRefreshing();
				} else if (mPullState == PULL_UP && top <= -2 * mHeaderHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderHeight);
				}
				mPullState = 0;
				break;
		}
		return true;
	}

	private void headerRefreshing() {
		mRefreshing = true;
		// Holds the header fully in view while the listener works.
		setHeaderTopMargin(0);
		mHeaderView.setText("正在刷新..." + updatedLine());
		// Called on the touch thread. The listener must later call onHeaderRefreshComplete, or
		// touches stay locked.
		mOnHeaderRefreshListener.onHeaderRefresh(this);
	}

	private void footerRefreshing() {
		mRefreshing = true;
		// Holds the layout shifted up one row so the loading footer stays in view until
		// onFooterRefreshComplete.
		setHeaderTopMargin(-2 * mHeaderHeight);
		mFooterView.setText("正在加载...");
		mOnFooterRefreshListener.onFooterRefresh(this);
	}

	/**
	 * Both complete methods do the same reset, so either one ends whichever action is running.
	 */
	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		resetRows();
	}

	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		setLastUpdated(lastUpdated);
		onHeaderRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		mRefreshing = false;
		resetRows();
	}

	public void setLastUpdated(CharSequence lastUpdated) {
		// null is kept as empty, which drops the second header line.
		mLastUpdated = lastUpdated == null ? "" : lastUpdated;
		mHeaderView.setText("下拉刷新" + updatedLine());
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
