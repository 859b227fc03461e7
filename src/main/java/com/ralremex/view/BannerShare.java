/*
 * A popup share board with three share buttons (WeChat, WeChat Moments and QQ) and a cancel
 * button. Each share sends a web page built from the title, link and description stored by
 * urlParms, with the app logo as thumbnail. A tap either hands the platform, logo image and result
 * listener to an installed CustomShareListener, or builds the share itself with the Umeng
 * ShareAction; the popup then dismisses. Call urlParms before the user taps, because the share
 * reads the stored fields only at tap time.
 */
package com.ralremex.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.ralremex.R;
import com.ralremex.application.LocalApplication;
import com.ralremex.utils.LogM;

public class BannerShare extends PopupWindow implements View.OnClickListener {

	private Activity mActivity;

	private CustomShareListener customShareListener;
	private UMImage image;

	private String murl;
	private String minfo;
	private String mtitle;

	/**
	 * Reports the outcome of every share started here. It is also handed to a CustomShareListener
	 * so a custom share reports the same way. Success and error show a short toast naming the
	 * platform; start and cancel only log.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
			LogM.LOGI("zhoulei", "zhoulei UMShareListener onstart");
		}

		@Override
		public void onResult(SHARE_MEDIA share_media) {
			Toast.makeText(mActivity, share_media + " 分享成功啦", Toast.LENGTH_SHORT).show();
			LogM.LOGI("zhoulei", "zhoulei UMShareListener ok");
		}

		@Override
		public void onError(SHARE_MEDIA share_media, Throwable throwable) {
			Toast.makeText(mActivity, share_media + " 分享失败啦", Toast.LENGTH_SHORT).show();
			LogM.LOGI("zhoulei", "zhoulei UMShareListener onError");
		}

		@Override
		public void onCancel(SHARE_MEDIA share_media) {
			LogM.LOGI("zhoulei", "zhoulei UMShareListener onCancel");
		}
	};


	/**
	 * The Activity is stored before initView runs because initView needs it to build the progress
	 * dialog and to decode the logo through its resources.
	 */
	public BannerShare(Activity context) {
		super(context);
		mActivity = context;

		initView(context);
	}

	/**
	 * 设置自定义分享监听
	 *
	 * */
	public void setCustomShareListener(CustomShareListener customShareListener) {
		// Once set, all three platform buttons delegate to this listener instead of sharing
		// directly; passing null brings back the built-in share.
		this.customShareListener = customShareListener;
	}


	/**
	 * 初始化数据
	 *
	 * */
	public void urlParms(String title ,String url, String info) {
		// Nothing is sent here; the next tap reads these fields, so a later call replaces what
		// that share contains.
		murl = url;
		minfo = info;
		mtitle = title;
	}

	private void initView(Context context) {
		SharedPreferences sharereferences = LocalApplication.getInstance().sharereferences;
		ProgressDialog dialog = new ProgressDialog(mActivity);
		dialog.setMessage("正在为您跳转，请稍后...");
		View rootView = LayoutInflater.from(context).inflate(R.layout.custom_board, null);

		rootView.findViewById(R.id.wechat).setOnClickListener(this);
		rootView.findViewById(R.id.wechat_circle).setOnClickListener(this);
		rootView.findViewById(R.id.qq).setOnClickListener(this);
		rootView.findViewById(R.id.bt_cancal).setOnClickListener(this);

		this.setContentView(rootView);

		// Full screen width, with height taken from the inflated board's own content.
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// Focus plus a background drawable let the popup receive key and outside touch events, so
		// it can close on back or on a tap outside it.
		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setTouchable(true);

		// A touch on the board that no button consumes closes the popup, and returning true
		// consumes the event.
		rootView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});

		// The logo is decoded once and reused as the thumbnail of every share and as the image
		// passed to a custom listener.
		image = new UMImage(mActivity, BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.dr_logo));
	}


	@Override
	public void onClick(View v) {
		// Every platform case dismisses after starting the share, whichever path it took; the
		// cancel button only dismisses.
		switch (v.getId()) {
			case R.id.wechat:

				//判断是否有自定义的分享监听,有则调用
				if (customShareListener != null) {
					customShareListener.onShare(SHARE_MEDIA.WEIXIN, image, umShareListener);
				} else {
					performShare(SHARE_MEDIA.WEIXIN);
				}
				dismiss();
				break;
			case R.id.wechat_circle:
				if (customShareListener != null) {
					customShareListener.onShare(SHARE_MEDIA.WEIXIN_CIRCLE, image, umShareListener);
				} else {
					performSharewechat_circle(SHARE_MEDIA.WEIXIN_CIRCLE);
				}
				dismiss();
				break;
			case R.id.qq:
				if (customShareListener != null) {
					customShareListener.onShare(SHARE_MEDIA.QQ, image, umShareListener);
				} else {
					performShare(SHARE_MEDIA.QQ);
				}
				dismiss();
				break;
			case R.id.bt_cancal:
				dismiss();
				break;
		}
	}

	//分享微信朋友圈
	private void performSharewechat_circle(SHARE_MEDIA platform) {
		//网页
		UMWeb web = new UMWeb(murl);
		//设置标题
		web.setTitle(mtitle);
		//设置描述
		web.setDescription(minfo);
		//设置缩略图
		web.setThumb(image);
		// Hands the page to the SDK for the chosen platform. The outcome arrives later through
		// umShareListener, after the popup has already been dismissed.
		new ShareAction(mActivity).withMedia(web)
				.setPlatform(platform)
				.setCallback(umShareListener)
				.share();
	}

	//分享到微信或QQ
	private void performShare(SHARE_MEDIA platform) {
		//网页
		UMWeb web = new UMWeb(murl);
		//设置标题
		web.setTitle(mtitle);
		//设置描述
		web.setDescription(minfo);
		//设置缩略图
		web.setThumb(image);
		new ShareAction(mActivity).withMedia(web)
				.setPlatform(platform)
				.setCallback(umShareListener)
				.share();
	}

	/**
	 * 暴露分享监听
	 * */
	public interface CustomShareListener {
		/**
		 * The implementer receives the platform constant, the prepared logo image and the board's
		 * result listener, so it can build its own content and still reuse the board's toasts.
		 */
		void onShare(SHARE_MEDIA platform, UMImage image, UMShareListener umShareListener);
	}
}
