/*
 * Holds one parsed video record: source and API URLs, watermarked and plain video URLs, author,
 * music, cover and counter details, plus a hashtag list. Every scalar, even counts, times and
 * status, is stored as a String, so arithmetic or sorting needs explicit parsing. Accessors store
 * and return values unchanged, and toString dumps every field in declaration order for logging.
 */
package com.video.playertiktok.bean;

import java.util.List;

/**
 * Field names use snake_case; if a reflection-based mapper fills this bean by name, renaming a
 * field or its accessor pair changes which key it reads.
 */
public class ResponseDataBean {

    /**
     * Time stored as text; no unit or format is fixed by this class.
     */
    private String analyze_time;
    private String api_url;
    private String nwm_video_url;
    /**
     * Separate field from nwm_video_url; either may be null independently, so a caller preferring
     * the 1080p link needs a fallback to the other.
     */
    private String nwm_video_url_1080p;
    private String original_url;
    /**
     * Platform is free text; comparisons should allow for null.
     */
    private String platform;
    /**
     * Status is text here, unlike the int status of GlobalConfigBean, so compare it with equals
     * rather than ==.
     */
    private String status;
    private String url_type;
    private String video_author;
    private String video_author_id;
    private String video_author_signature;
    private String video_author_uid;
    /**
     * Identifier kept as String, so values too large for a long stay intact and no leading zeros
     * are lost.
     */
    private String video_aweme_id;
    /**
     * Counts such as this one arrive as text; Long.parseLong("1200") gives 1200, but a value like
     * "1.2K" or null throws NumberFormatException.
     */
    private String video_comment_count;
    /**
     * video_cover and video_origin_cover are independent; either can be null while the other is
     * set.
     */
    private String video_cover;
    /**
     * Creation time kept as raw text with no format enforced; callers choose how to parse it.
     */
    private String video_create_time;
    private String video_digg_count;
    private String video_dynamic_cover;
    private String video_music;
    private String video_music_author;
    private String video_music_id;
    private String video_music_mid;
    private String video_music_title;
    private String video_origin_cover;
    private String video_play_count;
    private String video_share_count;
    private String video_title;
    /**
     * Counterpart of nwm_video_url; nothing here guarantees the two hold different links.
     */
    private String wm_video_url;
    /**
     * The only non-String field; null when never set, not an empty list.
     */
    private List<String> video_hashtags;

    /**
     * Plain accessor pairs follow; none trims, validates or converts its value.
     */
    public String getAnalyze_time() {
        return analyze_time;
    }

    public void setAnalyze_time(String analyze_time) {
        this.analyze_time = analyze_time;
    }

    public String getApi_url() {
        return api_url;
    }

    public void setApi_url(String api_url) {
        this.api_url = api_url;
    }

    public String getNwm_video_url() {
        return nwm_video_url;
    }

    public void setNwm_video_url(String nwm_video_url) {
        this.nwm_video_url = nwm_video_url;
    }

    public String getNwm_video_url_1080p() {
        return nwm_video_url_1080p;
    }

    public void setNwm_video_url_1080p(String nwm_video_url_1080p) {
        this.nwm_video_url_1080p = nwm_video_url_1080p;
    }

    public String getOriginal_url() {
        return original_url;
    }

    public void setOriginal_url(String original_url) {
        this.original_url = original_url;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * url_type is free text; nothing restricts it to a fixed set of values, so switch code on it
     * needs a default branch.
     */
    public String getUrl_type() {
        return url_type;
    }

    public void setUrl_type(String url_type) {
        this.url_type = url_type;
    }

    public String getVideo_author() {
        return video_author;
    }

    public void setVideo_author(String video_author) {
        this.video_author = video_author;
    }

    public String getVideo_author_id() {
        return video_author_id;
    }

    public void setVideo_author_id(String video_author_id) {
        this.video_author_id = video_author_id;
    }

    public String getVideo_author_signature() {
        return video_author_signature;
    }

    public void setVideo_author_signature(String video_author_signature) {
        this.video_author_signature = video_author_signature;
    }

    public String getVideo_author_uid() {
        return video_author_uid;
    }

    public void setVideo_author_uid(String video_author_uid) {
        this.video_author_uid = video_author_uid;
    }

    public String getVideo_aweme_id() {
        return video_aweme_id;
    }

    public void setVideo_aweme_id(String video_aweme_id) {
        this.video_aweme_id = video_aweme_id;
    }

    public String getVideo_comment_count() {
        return video_comment_count;
    }

    public void setVideo_comment_count(String video_comment_count) {
        this.video_comment_count = video_comment_count;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public String getVideo_create_time() {
        return video_create_time;
    }

    public void setVideo_create_time(String video_create_time) {
        this.video_create_time = video_create_time;
    }

    public String getVideo_digg_count() {
        return video_digg_count;
    }

    public void setVideo_digg_count(String video_digg_count) {
        this.video_digg_count = video_digg_count;
    }

    public String getVideo_dynamic_cover() {
        return video_dynamic_cover;
    }

    public void setVideo_dynamic_cover(String video_dynamic_cover) {
        this.video_dynamic_cover = video_dynamic_cover;
    }

    public String getVideo_music() {
        return video_music;
    }

    public void setVideo_music(String video_music) {
        this.video_music = video_music;
    }

    public String getVideo_music_author() {
        return video_music_author;
    }

    public void setVideo_music_author(String video_music_author) {
        this.video_music_author = video_music_author;
    }

    public String getVideo_music_id() {
        return video_music_id;
    }

    public void setVideo_music_id(String video_music_id) {
        this.video_music_id = video_music_id;
    }

    public String getVideo_music_mid() {
        return video_music_mid;
    }

    public void setVideo_music_mid(String video_music_mid) {
        this.video_music_mid = video_music_mid;
    }

    public String getVideo_music_title() {
        return video_music_title;
    }

    public void setVideo_music_title(String video_music_title) {
        this.video_music_title = video_music_title;
    }

    public String getVideo_origin_cover() {
        return video_origin_cover;
    }

    public void setVideo_origin_cover(String video_origin_cover) {
        this.video_origin_cover = video_origin_cover;
    }

    /**
     * Returns the raw text; the parsing pitfalls noted for video_comment_count apply to every
     * counter.
     */
    public String getVideo_play_count() {
        return video_play_count;
    }

    public void setVideo_play_count(String video_play_count) {
        this.video_play_count = video_play_count;
    }

    public String getVideo_share_count() {
        return video_share_count;
    }

    public void setVideo_share_count(String video_share_count) {
        this.video_share_count = video_share_count;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getWm_video_url() {
        return wm_video_url;
    }

    public void setWm_video_url(String wm_video_url) {
        this.wm_video_url = wm_video_url;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public List<String> getVideo_hashtags() {
        return video_hashtags;
    }

    /**
     * Keeps the caller's list reference rather than a copy; later edits through either reference
     * are shared.
     */
    public void setVideo_hashtags(List<String> video_hashtags) {
        this.video_hashtags = video_hashtags;
    }

    @Override
    public String toString() {
        // Each String field is wrapped in single quotes, so a null field prints as 'null', the
        // same as the four-letter text "null"; hashtags print through List.toString without
        // quotes, e.g. [a, b].
        return "ResponseDataBean{" +
                "analyze_time='" + analyze_time + '\'' +
                ", api_url='" + api_url + '\'' +
                ", nwm_video_url='" + nwm_video_url + '\'' +
                ", nwm_video_url_1080p='" + nwm_video_url_1080p + '\'' +
                ", original_url='" + original_url + '\'' +
                ", platform='" + platform + '\'' +
                ", status='" + status + '\'' +
                ", url_type='" + url_type + '\'' +
                ", video_author='" + video_author + '\'' +
                ", video_author_id='" + video_author_id + '\'' +
                ", video_author_signature='" + video_author_signature + '\'' +
                ", video_author_uid='" + video_author_uid + '\'' +
                ", video_aweme_id='" + video_aweme_id + '\'' +
                ", video_comment_count='" + video_comment_count + '\'' +
                ", video_cover='" + video_cover + '\'' +
                ", video_create_time='" + video_create_time + '\'' +
                ", video_digg_count='" + video_digg_count + '\'' +
                ", video_dynamic_cover='" + video_dynamic_cover + '\'' +
                ", video_music='" + video_music + '\'' +
                ", video_music_author='" + video_music_author + '\'' +
                ", video_music_id='" + video_music_id + '\'' +
                ", video_music_mid='" + video_music_mid + '\'' +
                ", video_music_title='" + video_music_title + '\'' +
                ", video_origin_cover='" + video_origin_cover + '\'' +
                ", video_play_count='" + video_play_count + '\'' +
                ", video_share_count='" + video_share_count + '\'' +
                ", video_title='" + video_title + '\'' +
                ", wm_video_url='" + wm_video_url + '\'' +
                ", video_hashtags=" + video_hashtags +
                '}';
    }
}
