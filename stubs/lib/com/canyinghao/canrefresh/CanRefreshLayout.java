// Stand-in for the CanRefresh library's CanRefreshLayout (served by no registry): a small
// pull-to-refresh layout. Its children are found by id name as in that library: the scrollable
// can_content_view, and optional CanRefresh views can_refresh_header and can_refresh_footer.
// Pulling the content down at its top past the header's height (or 60dp) calls onRefresh; pulling
// it up at its bottom calls onLoadMore. The content stays pulled until refreshComplete /
// loadMoreComplete.
package com.canyinghao.canrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class CanRefreshLayout extends ViewGroup {
    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private View header, content, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private final int touchSlop;
    private int state = IDLE;
    private float downY;
    private int offset;

    public CanRefreshLayout(Context context) {
        this(context, null);
    }

    public CanRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CanRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void refreshComplete() {
        if (state == REFRESHING) {
            finish(header, true);
        }
    }

    public void loadMoreComplete() {
        if (state == LOADING) {
            finish(footer, true);
        }
    }

    private void finish(View view, boolean completed) {
        if (view != null && completed) {
            ((CanRefresh) view).onComplete();
        }
        setOffset(0);
        if (view != null) {
            ((CanRefresh) view).onReset();
        }
        state = IDLE;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            String name = child.getId() == NO_ID ? "" : getResources().getResourceEntryName(child.getId());
            if (name.equals("can_refresh_header")) {
                header = child;
                ((CanRefresh) header).setIsHeaderOrFooter(true);
            } else if (name.equals("can_refresh_footer")) {
                footer = child;
                ((CanRefresh) footer).setIsHeaderOrFooter(false);
            } else if (name.equals("can_content_view") || content == null) {
                content = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int heightSpec = child == content ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST), 0, child.getLayoutParams().height);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (child == header) {
                child.layout(left, top - h, left + w, top);
            } else if (child == footer) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** Follows a gesture; returns true while it pulls the content. */
    private boolean track(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - downY;
                if (state == IDLE && Math.abs(dy) > touchSlop && content != null) {
                    if (dy > 0 && refreshListener != null && !content.canScrollVertically(-1)) {
                        state = PULL_DOWN;
                        prepare(header);
                    } else if (dy < 0 && loadMoreListener != null && !content.canScrollVertically(1)) {
                        state = PULL_UP;
                        prepare(footer);
                    }
                }
                if (state == PULL_DOWN) {
                    pull(header, Math.max(0, (int) (dy / 2)));
                } else if (state == PULL_UP) {
                    pull(footer, Math.min(0, (int) (dy / 2)));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
        }
        return state == PULL_DOWN || state == PULL_UP;
    }

    private void prepare(View view) {
        downY += state == PULL_DOWN ? touchSlop : -touchSlop;
        if (view != null) {
            ((CanRefresh) view).onPrepare();
        }
    }

    private void pull(View view, int newOffset) {
        setOffset(newOffset);
        if (view != null) {
            ((CanRefresh) view).onPositionChange(Math.abs(newOffset) / (float) threshold(view));
        }
    }

    private void release() {
        if (state == PULL_DOWN && offset >= threshold(header)) {
            state = REFRESHING;
            setOffset(threshold(header));
            if (header != null) {
                ((CanRefresh) header).onRelease();
            }
            refreshListener.onRefresh();
        } else if (state == PULL_UP && -offset >= threshold(footer)) {
            state = LOADING;
            setOffset(-threshold(footer));
            if (footer != null) {
                ((CanRefresh) footer).onRelease();
            }
            loadMoreListener.onLoadMore();
        } else if (state == PULL_DOWN || state == PULL_UP) {
            finish(state == PULL_DOWN ? header : footer, false);
        }
    }

    private int threshold(View view) {
        return view != null && view.getHeight() > 0 ? view.getHeight()
                : (int) (60 * getResources().getDisplayMetrics().density);
    }

    private void setOffset(int newOffset) {
        offset = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }
}
