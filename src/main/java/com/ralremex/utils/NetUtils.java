/*
 * Static helpers. simplePost sends each map entry as a form field through OkHttpUtils and hands
 * the response to the callback. The other methods read device identifiers and return an empty
 * string instead of null when one is unavailable.
 */
package com.ralremex.utils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.builder.PostFormBuilder;
import com.zhy.okhttp.callback.StringCallback;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Map;

/** Device identifiers sent with logins and registrations, and a plain form POST. */
public class NetUtils {

	public static void simplePost(String url, Map<String, String> params, StringCallback callback) {
		PostFormBuilder builder = OkHttpUtils.post().url(url);
		// An empty map posts no fields. A null map throws here.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.addParams(entry.getKey(), entry.getValue());
		}
		builder.build().execute(callback);
	}

	/** MAC of wlan0, else the one Wi-Fi reports, else "" */
	public static String getAdresseMAC(Context context) {
		String mac = getMac();
		// Falls back to WifiManager only when wlan0 gave nothing. A RuntimeException there, such
		// as a missing permission, leaves the result empty.
		if (mac.isEmpty()) {
			try {
				WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				mac = wifi.getConnectionInfo().getMacAddress();
			} catch (RuntimeException e) {
				mac = null;
			}
		}
		return mac == null ? "" : mac;
	}

	public static String getMac() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] address = nif.getHardwareAddress();
				// Only the interface named wlan0, in any letter case, with a hardware address
				// counts. The first such interface wins.
				if (!"wlan0".equalsIgnoreCase(nif.getName()) || address == null) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : address) {
					// Upper-case hex pairs joined by colons. For example, the bytes 0x0A and 0xFF
					// give "0A:FF", because %X formats a negative byte as unsigned.
					sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
				}
				return sb.toString();
			}
		} catch (Exception e) {
		}
		// Any failure while listing the interfaces also ends here.
		return "";
	}

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Needs the phone-state permission. Without it, the SecurityException is caught below.
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Settings may return null, which becomes an empty string.
		return id == null ? "" : id;
	}
}
