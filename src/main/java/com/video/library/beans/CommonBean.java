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
     * One show card: poster, title, episode text, and the ids that open its detail screen.
     */
    public static class ListBean {

        private String showIdCode;
        private String showTitle;
        private String showImg;
        private String episodesTxt;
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
