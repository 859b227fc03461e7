/*
 * Scales ViewPager pages by their offset from the centre, so the selected page is full size and
 * its neighbours shrink linearly to 0.85 by one page width away. Pages beyond that stay at the
 * minimum.
 */
package com.ralremex.activity.discover.viewUtil;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleInTransForm implements ViewPager.PageTransformer {
    private static final float DEFAULT_MIN_SCALE = 0.85f;
    private float mMinScale = DEFAULT_MIN_SCALE;
    /**
     * Offset in page widths at which a page reaches the minimum scale.
     */
    private int DEFAULT_CENTER = 1;

    @Override
    public void transformPage(View page, float position) {
        int width = page.getWidth();
        int height = page.getHeight();

        // Pivots at the page centre so it shrinks evenly toward its middle instead of a corner.
        page.setPivotY(height / 2);
        page.setPivotX(width / 2);
        //移动中
        if (position < -DEFAULT_CENTER) {
            //左边页面
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
        } else if (position <= DEFAULT_CENTER) {
            //中间页面
            if (position < 0) {
                // For example, position -0.5 gives 0.85 + 0.5 × 0.15 = 0.925, and position 0 gives
                // 1.
                float scaleFactor = mMinScale + (1 + position) * (1 - mMinScale);
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            } else {
                float scaleFactor = mMinScale + (1 - position) * (1 - mMinScale);
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
            }
        } else {
            //右端页面
            page.setScaleX(mMinScale);
            page.setScaleY(mMinScale);
        }

    }
}
