package com.video.library.beans;

/**
 * A show type of one channel; id 0 stands for every type.
 */
public class TypesMapBean {

    private int showTypeId;
    private String showTypeName;

    public int getShowTypeId() {
        return showTypeId;
    }

    /**
     * Unlike the region and language beans, this one has no field constructor and is built through
     * setters.
     */
    public void setShowTypeId(int showTypeId) {
        this.showTypeId = showTypeId;
    }

    public String getShowTypeName() {
        return showTypeName;
    }

    public void setShowTypeName(String showTypeName) {
        this.showTypeName = showTypeName;
    }
}
