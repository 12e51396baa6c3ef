/* Stand-in for OkGo (com.lzy.okgo), which no registry serves: the chainable request builder shared by
 * GetRequest and PostRequest. execute() sends the call through OkGo's OkHttpClient, runs the
 * callback's convertResponse on the OkHttp worker thread and delivers onSuccess/onError on the main
 * thread. cacheKey/cacheMode are kept but nothing is cached: every call goes to the network. */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

public abstract class BaseRequest<T, R extends BaseRequest<T, R>> {

    protected final String url;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();
    protected String cacheKey;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return self();
    }

    public R params(String key, int value) {
        params.put(key, String.valueOf(value));
        return self();
    }

    /** Adds every entry; a null value is sent as the text "null", as RequestUtils.createSign signs it. */
    public R params(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<?, ?> e : map.entrySet()) {
                params.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        return self();
    }

    public R params(HttpParams httpParams) {
        if (httpParams != null) {
            params.putAll(httpParams);
        }
        return self();
    }

    public R headers(HttpHeaders httpHeaders) {
        if (httpHeaders != null) {
            headers.putAll(httpHeaders);
        }
        return self();
    }

    public R cacheKey(String key) {
        this.cacheKey = key;
        return self();
    }

    public R cacheMode(CacheMode mode) {
        this.cacheMode = mode;
        return self();
    }

    /** Builds the OkHttp request (URL with query for GET, form body for POST). */
    protected abstract Request buildRequest();

    protected Request.Builder newBuilder() {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> e : headers.getHeaders().entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return builder;
    }

    public void execute(final AbsCallback<T> callback) {
        final Request request;
        try {
            request = buildRequest();
        } catch (final Throwable t) {
            // e.g. a malformed URL from a user-supplied source
            deliverError(callback, null, t);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                try {
                    // Any non-2xx status goes to onError here. OkGo itself sends only 404 and 5xx
                    // to onError and passes other codes to convertResponse.
                    if (!raw.isSuccessful()) {
                        deliverError(callback, raw, new IOException("HTTP " + raw.code() + " for " + raw.request().url()));
                        return;
                    }
                    final T body;
                    try {
                        body = callback.convertResponse(raw);
                    } catch (Throwable t) {
                        deliverError(callback, raw, t);
                        return;
                    }
                    final Response<T> response = Response.success(body, raw);
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void deliverError(final AbsCallback<T> callback, okhttp3.Response raw, Throwable t) {
        final Response<T> response = Response.error(t, raw);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
            }
        });
    }
}
