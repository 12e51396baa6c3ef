/* Stand-in for OkGo (com.lzy.okgo), which no registry serves: a GET request; params go into the
 * URL's query string (URL-encoded), after any query the URL already has. */
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest<T> extends BaseRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("Bad URL: " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (Map.Entry<String, String> e : params.getParams().entrySet()) {
            urlBuilder.addQueryParameter(e.getKey(), e.getValue());
        }
        return newBuilder().url(urlBuilder.build()).get().build();
    }
}
