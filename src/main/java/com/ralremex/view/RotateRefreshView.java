/*
 * A refresh header or footer for the CanRefresh pull-to-refresh library. It shows a turning image,
 * a frame-animated loading image and a message line. Pull progress turns the image directly,
 * release starts a continuous spin and shows the refreshing text, and reset stops the spin. The
 * header or footer flag is ignored, so both roles look the same.
 */
package com.ralremex.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.canyinghao.canrefresh.CanRefresh;
import com.ralremex.R;

public class RotateRefreshView extends FrameLayout implements CanRefresh {
    private TextView mMessageSHow;
    private ImageView ivRotate;
    private ImageView imageview_loadding;
    private final int ROTATION_ANIMATION_DURATION = 1200;
    private final Animation mRotateAnimation;
    /**
     * Pixel height of the inner layout, also used as the scale that turns pull progress into
     * degrees.
     */
    private int rotateHight;

    //文字
    private CharSequence completeStr = "鹭掌柜赶来路上";
    private CharSequence refreshingStr = "鹭掌柜赶来路上";
    private CharSequence pullStr = "上拉加载";
    private CharSequence releaseStr = "鹭掌柜赶来路上";
    private CharSequence noMsg = "鹭掌柜赶来路上";
    private boolean isNoMsg;

    public RotateRefreshView(Context context) {
        this(context, null);
    }

    public RotateRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public RotateRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        // Two full turns around the image center per cycle; onFinishInflate later sets 1200 ms,
        // linear timing and endless restart so the spin speed stays even.
        mRotateAnimation = new RotateAnimation(0, 720f,
                Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);

        // addView comes first so the child receives default FrameLayout params, which are then
        // cast and resized to this dimension.
        rotateHight = (int) getResources().getDimension(R.dimen.refresh_height_rotate);
        View v = LayoutInflater.from(context).inflate(R.layout.layout_rotate_refresh, null);
        addView(v);
        LayoutParams params = (LayoutParams) v.getLayoutParams();
        params.height = rotateHight;
        v.setLayoutParams(params);

    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run only when the view is inflated from XML, since that is when
        // onFinishInflate is called; every callback below relies on them.
        ivRotate = (ImageView) findViewById(R.id.ivRotate);
        imageview_loadding = (ImageView) findViewById(R.id.imageview_loadding);
        // The loading image's drawable must be an AnimationDrawable; it starts looping here and
        // nothing in this class stops it.
        AnimationDrawable from_animation = (AnimationDrawable) imageview_loadding.getDrawable();
        from_animation.start();
        mMessageSHow = (TextView) findViewById(R.id.messag_show);
        ivRotate.setScaleType(ImageView.ScaleType.MATRIX);

        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setRepeatMode(Animation.RESTART);


    }

    @Override
    public void setIsHeaderOrFooter(boolean isHeaderOrFooter) {

    }

    @Override
    public void onPrepare() {
        mMessageSHow.setText(pullStr);

    }

    @Override
    public void onRelease() {
        ivRotate.startAnimation(mRotateAnimation);
        mMessageSHow.setText(refreshingStr);

    }

    @Override
    public void onComplete() {
        mMessageSHow.setText(completeStr);

    }

    @Override
    public void onPositionChange(float currentPercent) {
        // The degree value is pull fraction times pixel height, so half a pull with a 120 px
        // height turns the image 60 degrees.
        ViewCompat.setRotation(ivRotate, currentPercent * rotateHight);

    }

    @Override
    public void onReset() {
        // Stops the release spin; the static rotation left by onPositionChange stays until the
        // next pull.
        resetImageRotation();
        mMessageSHow.setText(completeStr);

    }

    private void resetImageRotation() {
        ivRotate.clearAnimation();


    }

    /**
     * Lets callers show the no-more-data text outside the library's callbacks.
     */
    public void resetNoMsg(){
        mMessageSHow.setText(noMsg);
    }

}
