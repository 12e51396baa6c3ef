package com.video.playertiktok.bean;

import java.util.List;

/**
 * Decoded response of the channel list request; each channel becomes a tab of the portal home.
 */
public class ChannelDataBean {

    private int status;
    private List<ListBean> list;

    public int getStatus() {
        return status;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int channelId;
        private String channelName;
        /**
         * Category of the channel; the search screen is opened with it.
         */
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
}
