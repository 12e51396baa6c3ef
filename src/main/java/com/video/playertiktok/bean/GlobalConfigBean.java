/*
 * Mutable holder for a configuration reply: a message, an integer status and a nested ConfigsBean
 * of settings. Every setting, including URLs, flags and limits, is kept as a raw String, so
 * callers parse and validate values themselves; nothing here checks or defaults them.
 */
package com.video.playertiktok.bean;

public class GlobalConfigBean {

    private String msg;
    /**
     * Null until set, so callers of getConfigs() must check it before reading any setting.
     */
    private ConfigsBean configs;
    /**
     * Primitive, so it reads 0 when never set, which cannot be told apart from a real status of 0.
     */
    private int status;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ConfigsBean getConfigs() {
        return configs;
    }

    public void setConfigs(ConfigsBean configs) {
        this.configs = configs;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static nested type, so it can be created without an outer GlobalConfigBean; its setters and
     * getters store and return values unchanged.
     */
    public static class ConfigsBean {

        private String shareText;
        private String contact;
        private String feedbackUrl;
        private String shareUrl;
        private String shareDescription;
        /**
         * A flag kept as text: a value such as "true" must be parsed by the caller, and null or
         * any unexpected text needs its own fallback.
         */
        private String activityCnAcceleratorEnabled;
        private String searchSuggestions;
        private String iphoneAbtest;
        /**
         * A limit kept as text; converting it with Integer.parseInt throws NumberFormatException
         * for null or non-numeric text, for example "10 " with a trailing space.
         */
        private String playDownloadLimit;
        /**
         * Plural name but a single String field; any splitting into several URLs is left to the
         * caller.
         */
        private String networkTestingUrls;
        private String qrcodeLoginUrl;
        private String tvFeedbackUrl;

        public String getShareText() {
            return shareText;
        }

        public void setShareText(String shareText) {
            this.shareText = shareText;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }

        public String getFeedbackUrl() {
            return feedbackUrl;
        }

        public void setFeedbackUrl(String feedbackUrl) {
            this.feedbackUrl = feedbackUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getShareDescription() {
            return shareDescription;
        }

        public void setShareDescription(String shareDescription) {
            this.shareDescription = shareDescription;
        }

        public String getActivityCnAcceleratorEnabled() {
            return activityCnAcceleratorEnabled;
        }

        public void setActivityCnAcceleratorEnabled(String activityCnAcceleratorEnabled) {
            this.activityCnAcceleratorEnabled = activityCnAcceleratorEnabled;
        }

        public String getSearchSuggestions() {
            return searchSuggestions;
        }

        public void setSearchSuggestions(String searchSuggestions) {
            this.searchSuggestions = searchSuggestions;
        }

        public String getIphoneAbtest() {
            return iphoneAbtest;
        }

        public void setIphoneAbtest(String iphoneAbtest) {
            this.iphoneAbtest = iphoneAbtest;
        }

        public String getPlayDownloadLimit() {
            return playDownloadLimit;
        }

        public void setPlayDownloadLimit(String playDownloadLimit) {
            this.playDownloadLimit = playDownloadLimit;
        }

        public String getNetworkTestingUrls() {
            return networkTestingUrls;
        }

        public void setNetworkTestingUrls(String networkTestingUrls) {
            this.networkTestingUrls = networkTestingUrls;
        }

        public String getQrcodeLoginUrl() {
            return qrcodeLoginUrl;
        }

        public void setQrcodeLoginUrl(String qrcodeLoginUrl) {
            this.qrcodeLoginUrl = qrcodeLoginUrl;
        }

        public String getTvFeedbackUrl() {
            return tvFeedbackUrl;
        }

        public void setTvFeedbackUrl(String tvFeedbackUrl) {
            this.tvFeedbackUrl = tvFeedbackUrl;
        }
    }
}
