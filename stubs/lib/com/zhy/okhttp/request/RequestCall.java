// Stand-in for com.zhy.okhttp's RequestCall: an asynchronous okhttp3 form POST whose outcome is
// delivered to the callback on the main thread.
package com.zhy.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.okhttp.OkHttpUtils;
import com.zhy.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the fields as an asynchronous okhttp3 form POST to OkHttpUtils.target(url), treats a
 * non-2xx code as an error, and runs onError or onResponse, then onAfter, on the main thread. The
 * call stays in OkHttpUtils.waiting until that main-thread step ends, even if a callback throws.
 */
public class RequestCall {
    private final String url;
    private final Map<String, String> params;

    public RequestCall(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public void execute(final StringCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        Request request = new Request.Builder().url(OkHttpUtils.target(url)).post(form.build()).build();
        final Handler main = new Handler(Looper.getMainLooper());
        Call sent = OkHttpUtils.getClient().newCall(request);
        OkHttpUtils.waiting.add(sent);
        sent.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.onError(call, e);
                            callback.onAfter();
                        } finally {
                            OkHttpUtils.waiting.remove(call);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                String body = null;
                IOException error = null;
                try {
                    if (response.isSuccessful()) {
                        body = response.body().string();
                    } else {
                        error = new IOException("request failed, response code " + response.code());
                    }
                } catch (IOException e) {
                    error = e;
                } finally {
                    response.close();
                }
                final String result = body;
                final IOException failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (failure != null) {
                                callback.onError(call, failure);
                            } else {
                                callback.onResponse(result);
                            }
                            callback.onAfter();
                        } finally {
                            OkHttpUtils.waiting.remove(call);
                        }
                    }
                });
            }
        });
    }
}
