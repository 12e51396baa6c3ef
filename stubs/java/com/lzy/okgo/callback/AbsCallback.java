/* Stand-in for OkGo (com.lzy.okgo), which no registry serves: the request callback.
 * convertResponse runs on the OkHttp worker thread; onSuccess and onError run on the main thread. */
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    /** Turns the raw 2xx response into the result; whatever it throws goes to onError. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    /** Network failure, non-2xx status, or an exception from convertResponse. Logs it by default. */
    public void onError(Response<T> response) {
        Throwable t = response.getException();
        Log.w("OkGo", "request failed" + (response.code() > 0 ? " (HTTP " + response.code() + ")" : ""), t);
    }
}
