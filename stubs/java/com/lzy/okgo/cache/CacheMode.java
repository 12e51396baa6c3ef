/* Stand-in for OkGo (com.lzy.okgo), which no registry serves: cache modes. This stand-in keeps no
 * cache; a request fetches from the network whatever mode it is given. */
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
