/*
 * Shows a full-screen popup with a start-banner image whose address, link and title come from the
 * stored start-banner preferences. Creating the object shows the popup at once. Tapping the image
 * opens WebViewActivity with the stored link and closes the popup, while the close button only
 * closes it. A request method can also fetch the banner list from the server, keep the first
 * entry's image and link in fields, and show the popup again.
 */
package com.ralremex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralremex.R;
import com.ralremex.activity.WebViewActivity;
import com.ralremex.application.LocalApplication;
import com.ralremex.bean.StartBanner;
import com.ralremex.urlConfig.UrlConfig;
import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Description:主页banner弹窗
 */

public class popShow {
    private RelativeLayout layout;
    private Context mContext;
    private PopupWindow popupWindow;
    private String url = "";
    private String locationString = "";
    /**
     * Read each time the popup is built and each time the image is tapped; a missing key gives an
     * empty string.
     */
    private SharedPreferences shareStartBanner = LocalApplication.getInstance().shareStartBanner;

    private String bannerCode;

    /**
     * Replaced whole by each successful banner response, and only its first element is used.
     */
    private List<StartBanner> list = new ArrayList<>();

    public popShow(Context context) {
        mContext = context;
        // The popup appears before any request runs, so it shows whatever banner was stored
        // earlier.
        showPopupWindowautoInvest();
    }

    /**
     * Posts the app version and channel 2 to the start-banner endpoint, then handles the JSON
     * reply in the callback below.
     */
    private void feedback_uid() {
        //获取广告图片
        OkHttpUtils.post().url("https://wap.lender.example/index/startBanner.do")
                .addParams("version", UrlConfig.version)
                .addParams("channel", "2")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // A failed request only shows a toast and leaves every field unchanged.
                        ToastMaker.showShortToast("请检查网络");
                    }

                    @Override
                    public void onResponse(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        // Only a true success flag reads map.bannerList; any other reply shows a
                        // toast only when its error code is 9999.
                        if (obj.getBoolean("success")) {
                            JSONArray bannerList = obj.getJSONObject("map").getJSONArray("bannerList");
                            list = JSON.parseArray(bannerList.toJSONString(), StartBanner.class);
                            // An empty list leaves url and locationString unchanged and shows no
                            // popup.
                            if (list.size() > 0) {
                                locationString = list.get(0).getImgUrl();
                                url = list.get(0).getLocation();
                                // The popup built here still takes its image and link from the
                                // stored preferences, not from these fields.
                                showPopupWindowautoInvest();
                            }
                        } else {
                            if ("9999".equals(obj.getString("errorCode"))) {
                                ToastMaker.showShortToast("系统错误");
                            }
                        }
                    }
                });
    }

    /**
     * 显示启动banner弹窗
     */
    @SuppressLint("NewApi")
    public void showPopupWindowautoInvest() {
        // 利用layoutInflater获得View
        final View view = LayoutInflater.from(mContext).inflate(R.layout.pop_bubiao, null);
        // Matching the parent in both directions and being focusable, the window covers the screen
        // and takes touch and back-key input.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        SimpleDraweeView iv_content = (SimpleDraweeView) view.findViewById(R.id.iv_content);
        final ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        // An empty stored address parses to an empty Uri.
        Uri uri = Uri.parse(shareStartBanner.getString("StartBannerImgUrl", ""));
        iv_content.setImageURI(uri);
        // On older platform versions, a background drawable is needed for outside touches and the
        // back key to dismiss the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Lets the window extend past the screen bounds.
        popupWindow.setClippingEnabled(false);

        iv_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the stored link and title, plus a banner marker, to the web page.
                mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                        .putExtra("URL", shareStartBanner.getString("StartBannerLocation", ""))
                        .putExtra("TITLE", shareStartBanner.getString("StartBannerTitle", ""))
                        .putExtra("BANNER", "banner"
                        ));
                popupWindow.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //标记启动banner已显示
        LocalApplication.getInstance().isStaetBanner = true;
        // The application flag is set just before this, whether or not the banner is later tapped.
        popupWindow.showAsDropDown(iv_content);
    }

}
