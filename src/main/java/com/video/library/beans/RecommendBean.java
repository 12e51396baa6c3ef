package com.video.library.beans;

import java.util.List;

/**
 * Decoded response of the detail screen's recommendations.
 */
public class RecommendBean {

    private int status;
    private List<ListBean> list;

    public int getStatus() {
        return status;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One show card: poster, title, episode text, and the ids that open its detail screen.
     */
    public static class ListBean {

        /**
         * ShowSearchBean and CommonBean cards extend this class, so a field added here reaches all
         * three lists.
         */
        private String showIdCode;
        private String showTitle;
        private String showImg;
        private String episodesTxt;
        /**
         * Numeric, unlike showIdCode, which is text.
         */
        private int channelId;

        public String getShowIdCode() {
            return showIdCode;
        }

        public String getShowTitle() {
            return showTitle;
        }

        public String getShowImg() {
            return showImg;
        }

        public String getEpisodesTxt() {
            return episodesTxt;
        }

        public int getChannelId() {
            return channelId;
        }
    }
}
