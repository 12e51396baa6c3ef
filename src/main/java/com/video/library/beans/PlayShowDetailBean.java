package com.video.library.beans;

import java.util.List;

/**
 * Decoded response of the show detail request. The whole bean is also stored as JSON in the play
 * history, so showImg and channelId are kept for the history list even though the detail screen
 * does not show them.
 */
public class PlayShowDetailBean {

    /**
     * 1 means success; any other value comes with msg.
     */
    private int status;
    private String msg;
    private EntityBean entity;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public EntityBean getEntity() {
        return entity;
    }

    /**
     * Every field goes into the play history JSON, so removing one drops it from new entries and
     * leaves it unread in old ones.
     */
    public static class EntityBean {

        /**
         * Together with channelId, the pair that opens a show's detail screen, as on the show
         * cards.
         */
        private String showIdCode;
        private String showTitle;
        private String showImg;
        private int channelId;
        private int hot;
        private String showDesc;
        /**
         * A source, a language and a resolution together pick one play list.
         */
        private List<PlaySourcesBean> playSources;
        /**
         * Plain names such as "720P", sent back as the resolution param.
         */
        private List<String> playResolutions;
        private List<PlayLangsBean> playLangs;
        /**
         * Episodes of the default source, language and resolution.
         */
        private List<PlaysBean> plays;

        public String getShowIdCode() {
            return showIdCode;
        }

        public String getShowTitle() {
            return showTitle;
        }

        public String getShowImg() {
            return showImg;
        }

        public int getChannelId() {
            return channelId;
        }

        public int getHot() {
            return hot;
        }

        public String getShowDesc() {
            return showDesc;
        }

        public List<PlaySourcesBean> getPlaySources() {
            return playSources;
        }

        public List<String> getPlayResolutions() {
            return playResolutions;
        }

        public List<PlayLangsBean> getPlayLangs() {
            return playLangs;
        }

        public List<PlaysBean> getPlays() {
            return plays;
        }

        public static class PlaySourcesBean {

            private int sourceId;
            private String sourceName;

            public int getSourceId() {
                return sourceId;
            }

            public String getSourceName() {
                return sourceName;
            }
        }

        public static class PlayLangsBean {

            private int langId;
            private String langName;

            public int getLangId() {
                return langId;
            }

            public String getLangName() {
                return langName;
            }
        }

        /**
         * Only the code is kept here; episode names come with PlayListBean.
         */
        public static class PlaysBean {

            /**
             * The same kind of code as in PlayListBean.ListBean, sent back as play_id_code.
             */
            private String playIdCode;

            public String getPlayIdCode() {
                return playIdCode;
            }
        }
    }
}
