/*
 * Record for one media item, persisted through LitePal and Serializable so it can be passed whole.
 * It combines source links, author and music details, download state and progress, and local save
 * location. Identity rests only on the int id: equals and hashCode ignore every other field, so
 * two records with the same id are interchangeable in sets and maps.
 */
package com.video.playertiktok.bean;

import java.io.Serializable;
import java.util.Objects;

import org.litepal.crud.LitePalSupport;

/**
 * Extending LitePalSupport gives instances LitePal's save and delete methods; every field declared
 * here is a String or primitive and so serializable.
 */
public class TikTokMediaBean extends LitePalSupport implements Serializable {

    /**
     * Fields are public and also have accessors, so code may change them either way; neither path
     * validates.
     */
    public String videoLink;
    public String desc;
    public String noWaterMarkUrl;
    public String videoCover;
    public String musicUrl;
    public String nickName;
    public String musicCover;
    public String awemeId;
    public String errorMsg;

    /**
     * Watermarked link, kept apart from noWaterMarkUrl; either can be null independently.
     */
    public String waterMarkUrl;
    //Avatar of video author
    public String avatar;
    /**
     * Sole basis of equality; defaults to 0, so all beans whose id was never set count as equal to
     * each other.
     */
    public int id;
    public String musicTitle;
    public String downloadType;
    /**
     * needCropVideo, height and width have no accessors and are reached only as public fields.
     */
    public boolean needCropVideo;
    public int height;
    public int width;
    /**
     * State and progress are plain ints with no range enforced; nothing here keeps progress within
     * 0 to 100 or ties it to state.
     */
    public int state;
    public int progress;
    public String link;
    public String linkCover;
    /**
     * savePath and saveUri are independent fields; setting one does not update the other.
     */
    public String savePath;
    public String saveUri;
    public String fileName;
    public String fileType;
    /**
     * Duration kept as text, so numeric comparisons need parsing.
     */
    public String duration;
    public boolean play;
    /**
     * Two boolean flags, play and bgFlag, start false and change only through their setters or
     * direct writes.
     */
    public boolean bgFlag;

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getNoWaterMarkUrl() {
        return noWaterMarkUrl;
    }

    public void setNoWaterMarkUrl(String noWaterMarkUrl) {
        this.noWaterMarkUrl = noWaterMarkUrl;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMusicCover() {
        return musicCover;
    }

    public void setMusicCover(String musicCover) {
        this.musicCover = musicCover;
    }

    public String getAwemeId() {
        return awemeId;
    }

    public void setAwemeId(String awemeId) {
        this.awemeId = awemeId;
    }

    public String getWaterMarkUrl() {
        return waterMarkUrl;
    }

    public void setWaterMarkUrl(String waterMarkUrl) {
        this.waterMarkUrl = waterMarkUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMusicTitle() {
        return musicTitle;
    }

    public void setMusicTitle(String musicTitle) {
        this.musicTitle = musicTitle;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getLinkCover() {
        return linkCover;
    }

    public void setLinkCover(String linkCover) {
        this.linkCover = linkCover;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public String getSaveUri() {
        return saveUri;
    }

    public void setSaveUri(String saveUri) {
        this.saveUri = saveUri;
    }

    /**
     * Returns true for the same reference; otherwise requires the exact TikTokMediaBean class, so
     * a subclass instance never equals a plain one, then compares ids. Example: ids 5 and 5 with
     * different links are equal; ids 5 and 6 are not.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null != obj && TikTokMediaBean.class == obj.getClass()) {
            return id == ((TikTokMediaBean) obj).id;
        }
        return false;
    }

    /**
     * Hashes only id to stay consistent with equals; changing id after inserting the bean into a
     * HashSet or as a HashMap key leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public boolean isBgFlag() {
        return bgFlag;
    }

    public void setBgFlag(boolean bgFlag) {
        this.bgFlag = bgFlag;
    }

    /**
     * Lists every field including those without accessors; strings appear in single quotes, so
     * null shows as 'null'.
     */
    @Override
    public String toString() {
        return "TikTokMediaBean{" +
                "id=" + id +
                ", videoLink='" + videoLink + '\'' +
                ", desc='" + desc + '\'' +
                ", noWaterMarkUrl='" + noWaterMarkUrl + '\'' +
                ", videoCover='" + videoCover + '\'' +
                ", musicUrl='" + musicUrl + '\'' +
                ", nickName='" + nickName + '\'' +
                ", musicCover='" + musicCover + '\'' +
                ", awemeId='" + awemeId + '\'' +
                ", waterMarkUrl='" + waterMarkUrl + '\'' +
                ", avatar='" + avatar + '\'' +
                ", musicTitle='" + musicTitle + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", downloadType='" + downloadType + '\'' +
                ", needCropVideo=" + needCropVideo +
                ", height=" + height +
                ", width=" + width +
                ", state=" + state +
                ", progress=" + progress +
                ", link='" + link + '\'' +
                ", linkCover='" + linkCover + '\'' +
                ", savePath='" + savePath + '\'' +
                ", saveUri='" + saveUri + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileType='" + fileType + '\'' +
                ", duration='" + duration + '\'' +
                ", play=" + play +
                ", bgFlag=" + bgFlag +
                '}';
    }
}
