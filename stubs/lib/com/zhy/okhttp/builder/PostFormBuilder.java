// Stand-in for com.zhy.okhttp's form POST builder: collects the url and form fields.
package com.zhy.okhttp.builder;

import com.zhy.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the url and form fields in insertion order; a null value is kept as "".
 */
public class PostFormBuilder {
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    public PostFormBuilder addParam(String key, String value) {
        return addParams(key, value);
    }

    public RequestCall build() {
        return new RequestCall(url, params);
    }
}
