package com.video.library.activity;

import android.app.Activity;

import com.video.library.adapter.SearchResultAdapter;
import com.video.library.beans.CommonBean;

import java.util.List;

/**
 * Result grid of the filter page: the search results' cards; tapping a show opens its detail screen.
 */
public class FindCommonAdapter extends SearchResultAdapter {

    /**
     * Each CommonBean.ListBean is a ShowSearchBean.ListBean; the raw cast only retypes the list,
     * not its elements.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public FindCommonAdapter(List<CommonBean.ListBean> beans, Activity context) {
        super((List) beans, context);
    }
}
