/*
 * Handles a push broadcast whose extra is a JSON object. Only "newMessage" and "newCoupons" types
 * are kept: the raw JSON is saved in preferences under a key built from the type, and an EventBus
 * event is posted when the pushed uid matches the logged-in user.
 */
package com.ralremex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralremex.application.LocalApplication;
import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.ActivityEvent;

import de.greenrobot.event.EventBus;

/**
 * 推送接收：附加字段 {"type":"newMessage"|"newCoupons","uid":...} 存为 MyReceiverExtra_newMessage /
 * MyReceiverExtra_newCoupons，属于当前登录用户时发出事件 25 / 23 显示红点
 */
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The push payload arrives as a JSON string under this extra key.
        String extra = intent.getStringExtra("cn.jpush.android.EXTRA");
        // A missing or empty payload is ignored before any parsing.
        if (extra == null || extra.length() == 0) {
            return;
        }
        JSONObject obj = JSON.parseObject(extra);
        String type = obj.getString("type");
        if (!"newMessage".equals(type) && !"newCoupons".equals(type)) {
            return;
        }
        SharedPreferences preferences = LocalApplication.getInstance().sharereferences;
        // Example: a "newCoupons" push is stored under MyReceiverExtra_newCoupons; commit writes
        // synchronously, so the value is saved before the event below is posted.
        preferences.edit().putString("MyReceiverExtra_" + type, extra).commit();
        // Requires the login flag and an exact uid match; "newMessage" posts EventBus_msg_dot, and
        // "newCoupons" posts EventBus_dot.
        if (preferences.getBoolean("login", false) && preferences.getString("uid", "").equals(obj.getString("uid"))) {
            EventBus.getDefault().post(new ActivityEvent("newMessage".equals(type) ? UrlConfig.EventBus_msg_dot : UrlConfig.EventBus_dot));
        }
    }
}
