package com.video.library.beans;

/**
 * Decoded response of the play info request; only the entity's play URL is read. A failed status
 * comes without an entity.
 */
public class PlayInfoBean {

    /**
     * Null on a failed status, so check it before calling getPlayUrl.
     */
    private EntityBean entity;

    public EntityBean getEntity() {
        return entity;
    }

    public static class EntityBean {

        private String playUrl;

        public String getPlayUrl() {
            return playUrl;
        }
    }
}
