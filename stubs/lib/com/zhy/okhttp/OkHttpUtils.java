// Stand-in for the OkHttp wrapper library com.zhy.okhttp (served by no registry), built on okhttp3.
// System property server.url (e.g. http://127.0.0.1:PORT), when set, replaces each request's
// scheme, host and port; the request keeps its own path and query.
package com.zhy.okhttp;

import com.zhy.okhttp.builder.PostFormBuilder;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpClient client;
    /** Calls whose callback has not run yet on the main thread; the start's phone waits for them. */
    public static final Set<Call> waiting = ConcurrentHashMap.newKeySet();

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static HttpUrl target(String url) {
        HttpUrl given = HttpUrl.get(url);
        String base = System.getProperty("server.url");
        if (base == null || base.isEmpty()) {
            return given;
        }
        return HttpUrl.get(base).newBuilder()
                .encodedPath(given.encodedPath())
                .encodedQuery(given.encodedQuery())
                .build();
    }
}
