package com.video.library.beans;

/**
 * One play URL of an episode in the player's source list. Two beans are equal when their URLs
 * are, whatever their failed flag, so the list can skip a URL it already holds.
 */
public class PlaySourceBean {

    private String source_url;
    /**
     * Set once the player fails on this URL.
     */
    private boolean lose_efficacy;

    public PlaySourceBean(String source_url, boolean lose_efficacy) {
        this.source_url = source_url;
        this.lose_efficacy = lose_efficacy;
    }

    public String getSource_url() {
        return source_url;
    }

    public boolean isLose_efficacy() {
        return lose_efficacy;
    }

    /**
     * Only this flag changes after creation. The URL, which alone decides equality and the hash,
     * stays fixed, so the bean keeps its place in hashed sets.
     */
    public void setLose_efficacy(boolean lose_efficacy) {
        this.lose_efficacy = lose_efficacy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlaySourceBean)) return false;
        String other = ((PlaySourceBean) o).source_url;
        // Two null URLs count as equal, matching hashCode's 0.
        return source_url == null ? other == null : source_url.equals(other);
    }

    @Override
    public int hashCode() {
        return source_url == null ? 0 : source_url.hashCode();
    }
}
