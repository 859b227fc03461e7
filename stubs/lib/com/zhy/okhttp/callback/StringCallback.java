// Stand-in for com.zhy.okhttp's StringCallback: receives the response body as a string.
package com.zhy.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);

    public void onAfter() {
    }
}
