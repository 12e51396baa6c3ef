package com.video.library.beans;

/**
 * A sort order of the filter conditions; the id is sent as sort_by.
 */
public class SortsBeans {

    /**
     * Text, unlike the region, language and type ids, which are ints.
     */
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
