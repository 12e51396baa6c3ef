package com.video.library.beans;

import java.util.List;

/**
 * Decoded response of the play list request: the episodes of one source, language and resolution.
 */
public class PlayListBean {

    private int status;
    private String msg;
    private List<ListBean> list;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One episode: its name for the list and its code for fetching the play URL.
     */
    public static class ListBean {

        /**
         * Sent back as play_id_code to get the episode's play URL.
         */
        private String playIdCode;
        /**
         * Only these two fields are read from each episode entry.
         */
        private String episodeName;

        public String getPlayIdCode() {
            return playIdCode;
        }

        public String getEpisodeName() {
            return episodeName;
        }
    }
}
