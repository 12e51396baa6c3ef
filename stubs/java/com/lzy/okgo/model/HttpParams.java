/* Stand-in for OkGo (com.lzy.okgo), which no registry serves: request parameters in insertion
 * order, one value per name (put replaces). */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {

    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    /** A null value is sent as the text "null". */
    public void put(String key, String value) {
        if (key != null) {
            params.put(key, String.valueOf(value));
        }
    }

    public void putAll(HttpParams other) {
        params.putAll(other.params);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
