package com.video.playertiktok.utils;

/**
 * Starts a StringBuilder with the given text, for chained appends.
 */
public final class ConcatHelper {

    private ConcatHelper() {
    }

    /**
     * start must not be null, because StringBuilder(String) throws NullPointerException on null.
     */
    public static StringBuilder concat(String start) {
        return new StringBuilder(start);
    }
}
