/* Stand-in for OkGo (com.lzy.okgo), which no registry serves: the result handed to
 * AbsCallback.onSuccess / onError (converted body, HTTP code, or the failure). */
package com.lzy.okgo.model;

public class Response<T> {

    private final T body;
    private final Throwable exception;
    private final int code;
    private final boolean successful;

    private Response(T body, Throwable exception, okhttp3.Response raw, boolean successful) {
        this.body = body;
        this.exception = exception;
        this.code = raw == null ? -1 : raw.code();
        this.successful = successful;
    }

    public static <T> Response<T> success(T body, okhttp3.Response raw) {
        return new Response<T>(body, null, raw, true);
    }

    public static <T> Response<T> error(Throwable exception, okhttp3.Response raw) {
        return new Response<T>(null, exception, raw, false);
    }

    public T body() {
        return body;
    }

    /** HTTP status code, or -1 when no response arrived. */
    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return successful;
    }
}
