package com.video.playertiktok.bean;

import com.video.library.beans.ChannelListBean;

import java.util.List;

/**
 * Decoded response of the channel list request; each channel becomes a tab of the portal home.
 */
public class ChannelDataBean {

    private int status;
    /**
     * The list is handed out as held, not copied, so a caller that changes it changes this bean.
     */
    private List<ListBean> list;

    public int getStatus() {
        return status;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A channel, as the filter conditions have it; its catId opens the search screen.
     */
    public static class ListBean extends ChannelListBean {
    }
}
