// Stand-in for the UMeng share SDK's ShareAction (share service, not rebuilt): no platform app is
// opened; the share is taken as done, or failed when the platform's app isn't installed, and
// reported to the listener on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    private final Activity activity;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        Log.i("UMShare", "share to " + platform + ": " + media.title + " " + media.url);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                try {
                    activity.getPackageManager().getPackageInfo(platform == SHARE_MEDIA.QQ ? "com.tencent.mobileqq" : "com.tencent.mm", 0);
                    listener.onResult(platform);
                } catch (PackageManager.NameNotFoundException e) {
                    listener.onError(platform, new Throwable("没有安装应用"));
                }
            }
        });
    }
}
