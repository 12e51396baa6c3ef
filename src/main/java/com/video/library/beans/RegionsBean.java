package com.video.library.beans;

/**
 * A region of the filter conditions; id 0 stands for every region.
 */
public class RegionsBean {

    private String regionName;
    private int regionId;

    public RegionsBean() {
    }

    /**
     * Lets entries be built in code; Gson fills parsed ones through the no-arg constructor.
     */
    public RegionsBean(String regionName, int regionId) {
        this.regionName = regionName;
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public int getRegionId() {
        return regionId;
    }
}
