/* Stand-in for OkGo (com.lzy.okgo), which no registry serves: a POST request; params are sent as an
 * application/x-www-form-urlencoded body. */
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest<T> extends BaseRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.getParams().entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return newBuilder().url(url).post(form.build()).build();
    }
}
