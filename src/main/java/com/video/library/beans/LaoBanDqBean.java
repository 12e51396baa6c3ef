package com.video.library.beans;

import java.util.Map;

/**
 * Settings of the link-resolve request, stored as JSON under the "laobandq" preference. Header and
 * body values may be the placeholders $UA$, $time$ and $url$.
 */
public class LaoBanDqBean {

    /**
     * Field names must match the JSON keys stored under "laobandq", or the values are not filled.
     */
    private String url;
    /**
     * "POST" or anything else for GET.
     */
    private String method;
    private Map<String, String> header;
    private Map<String, String> body;

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public Map<String, String> getBody() {
        return body;
    }
}
