/*
 * Holds the hot keywords answer; SearchNbActivity fills its list only when status is 1 and the
 * list is non-empty, and each entry pairs a keyword with a badge colour.
 */
package com.video.library.beans;

import java.util.List;

/**
 * Decoded response of the hot keywords request.
 */
public class SearchHotwordsBean {

    private int status;
    private List<ListBean> list;

    public int getStatus() {
        return status;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String keyword;
        /**
         * Badge colour as "#rrggbb".
         */
        private String color;

        public String getKeyword() {
            return keyword;
        }

        public String getColor() {
            return color;
        }
    }
}
