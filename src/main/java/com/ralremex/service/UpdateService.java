/*
 * Started with the download URL in the intent. Each start runs a worker thread that saves the
 * response body as update.apk in the cache directory. The thread then posts the EventBus_down_ok
 * event and stops that start. The event is posted after success and failure alike, and a failure
 * is only logged.
 */
package com.ralremex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralremex.urlConfig.UrlConfig;
import com.ralremex.utils.ActivityEvent;
import com.ralremex.utils.LogM;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import de.greenrobot.event.EventBus;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 后台下载新版本安装包（extra "update" 为下载地址），下载完成后发出事件 13
 */
public class UpdateService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A null intent gives a null URL, and building the request then throws. The catch below
		// logs that.
		final String url = intent == null ? null : intent.getStringExtra("update");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					download(url, new File(getCacheDir(), "update.apk"));
				} catch (Exception e) {
					LogM.LOGI("devuser", "devuser UpdateService download failed " + e);
				}
				EventBus.getDefault().post(new ActivityEvent(UrlConfig.EventBus_down_ok));
				// stopSelf(startId) stops the service only if no later start has arrived, so each
				// start's thread can finish.
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void download(String url, File file) throws Exception {
		Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
		try {
			if (!response.isSuccessful()) {
				// A non-2xx status is treated like any other failure: it is logged, and the event
				// still follows.
				throw new Exception("HTTP " + response.code());
			}
			InputStream in = response.body().byteStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
		} finally {
			// Closes the response on success and on every throw alike, which releases its
			// connection.
			response.close();
		}
	}
}
