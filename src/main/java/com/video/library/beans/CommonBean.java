package com.video.library.beans;

import java.util.List;

/**
 * Decoded response of the filter list, paged by the start cursor.
 */
public class CommonBean {

    private int status;
    /**
     * 1 while more pages follow; 0 at the end.
     */
    private int more;
    /**
     * Cursor of the next page, sent back as the start param.
     */
    private String start;
    /**
     * Each entry is a ShowSearchBean.ListBean, so the filter grid can pass it to the search result
     * adapter.
     */
    private List<ListBean> list;

    public int getStatus() {
        return status;
    }

    public int getMore() {
        return more;
    }

    public String getStart() {
        return start;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One show card, as the search results have it (so the filter grid is a search result list).
     */
    public static class ListBean extends ShowSearchBean.ListBean {
    }
}
