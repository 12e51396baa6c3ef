/*
 * Read-only bean with no setters or constructor; its three private fields are filled only by
 * reflection when the filter-conditions response is deserialized.
 */
package com.video.library.beans;

/**
 * A channel of the filter conditions.
 */
public class ChannelListBean {

    private int channelId;
    private String channelName;
    private int catId;

    public int getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getCatId() {
        return catId;
    }
}
