package com.video.library;

import com.video.library.beans.MetaSourceDataBean;

import java.util.List;

/**
 * RxBus event carrying the downloaded source list, so SearchActivity stores it on an IO thread.
 */
public class AddSourcesEvent {

    /**
     * Kept as the very list passed in; no copy is made.
     */
    public List<MetaSourceDataBean> beanList;

    public AddSourcesEvent(List<MetaSourceDataBean> beanList) {
        this.beanList = beanList;
    }
}
