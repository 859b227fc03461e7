/*
 * The same popup share board, but the shared link is a fixed landing page whose recommCode
 * parameter is read from SharedPreferences when the board is built. The page title comes from
 * minfo and the description is a fixed sentence. A tap either delegates to an installed
 * CustomShareListener or builds the share itself with the Umeng ShareAction, and the popup then
 * dismisses. urlParms and setTitle both write the title field, so they must be called before the
 * user taps.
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

public class CustomShareBoard extends PopupWindow implements View.OnClickListener {

	private Activity mActivity;

	private CustomShareListener customShareListener;
	private UMImage image;

	private String murl;
	private String minfo;
	/**
	 * Captured once in initView. A later change to the preference reaches the link only through a
	 * newly created board.
	 */
	private String recommCodes;

	/**
	 * Shared by every share this board starts and handed to custom listeners. Success and error
	 * toast the platform name; start and cancel only log.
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


	public CustomShareBoard(Activity context) {
		super(context);
		// Stored before initView, which needs the Activity for the progress dialog and for the
		// logo bitmap.
		mActivity = context;

		initView(context);
	}

	/**
	 * 设置自定义分享监听
	 *
	 * */
	public void setCustomShareListener(CustomShareListener customShareListener) {
		// When non-null, all three platform buttons delegate to it; null brings back the built-in
		// share.
		this.customShareListener = customShareListener;
	}


	/**
	 * 初始化数据
	 *
	 * */
	public void urlParms(String url, String info) {
		murl = url;
		// info becomes the page title of the next share, read when a platform button is tapped.
		minfo = info;
	}

	/**
	 * 初始化分享文字
	 *
	 * */
	public void setTitle(String info) {
		// Writes the same field as urlParms, so whichever of the two is called last decides the
		// shared title.
		minfo = info;
	}

	private void initView(Context context) {
		SharedPreferences sharereferences = LocalApplication.getInstance().sharereferences;
		// Uses the stored phone value when recommCodes is missing or empty. For example, with
		// recommCodes empty and phone saved as 123, the link ends in recommCode=123; with both
		// empty the parameter is blank.
		if ("".equals(sharereferences.getString("recommCodes", ""))) {
			recommCodes = sharereferences.getString("phone", "");
		} else {
			recommCodes = sharereferences.getString("recommCodes", "");
		}
		ProgressDialog dialog = new ProgressDialog(mActivity);
		dialog.setMessage("正在为您跳转，请稍后...");
		View rootView = LayoutInflater.from(context).inflate(R.layout.custom_board, null);

		rootView.findViewById(R.id.wechat).setOnClickListener(this);
		rootView.findViewById(R.id.wechat_circle).setOnClickListener(this);
		rootView.findViewById(R.id.qq).setOnClickListener(this);
		rootView.findViewById(R.id.bt_cancal).setOnClickListener(this);

		this.setContentView(rootView);

		// Full width, with height wrapping the board's content.
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// Focus plus a background drawable let the popup close on back or on a tap outside it.
		this.setFocusable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setTouchable(true);

		// Touches on the board that no button consumes dismiss the popup.
		rootView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});

		// Decoded once and reused as the thumbnail of every share and as the image given to a
		// custom listener.
		image = new UMImage(mActivity, BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.dr_logo));
	}


	@Override
	public void onClick(View v) {
		// Each platform case dismisses after starting its share; cancel only dismisses.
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

	private void performSharewechat_circle(SHARE_MEDIA platform) {
		// The link is rebuilt on every tap, but from the code captured at construction, so it
		// stays the same for the life of the board.
		String url = "https://wap.lending.example/landingpage?recommCode=" + recommCodes;
		UMWeb web = new UMWeb(url);
		String aa = "https://wap.lending.example/landingpage?recommCode=" + recommCodes;

		LogM.LOGI("zhoulei", "zhoulei CustomShareBoard minfo = " + minfo);
		web.setTitle(minfo);//标题
		web.setDescription("示例财富是一家由国资控股的互联网金融信息中介平台。");//描述
		web.setThumb(image);
		// Sharing is asynchronous; the result reaches umShareListener after the popup has closed.
		new ShareAction(mActivity).withMedia(web)
				.setPlatform(platform)
				.setCallback(umShareListener)
				.share();
	}

	private void performShare(SHARE_MEDIA platform) {
		// Builds the same content as the Moments method; only the log text differs.
		String url = "https://wap.lending.example/landingpage?recommCode=" + recommCodes;
		UMWeb web = new UMWeb(url);
		String aa = "https://wap.lending.example/landingpage?recommCode=" + recommCodes;
		LogM.LOGI("zhoulei", "zhoulei CustomShareBoard = " + aa);
		web.setTitle(minfo);//标题
		web.setDescription("示例财富是一家由国资控股的互联网金融信息中介平台。");//描述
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
		 * Receives the platform, the logo image and the board's listener so a custom share can
		 * report through the same toasts.
		 */
		void onShare(SHARE_MEDIA platform, UMImage image, UMShareListener umShareListener);
	}
}
