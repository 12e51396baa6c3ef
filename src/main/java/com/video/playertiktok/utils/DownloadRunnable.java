/*
 * Captures a fragment and a media item and, when run, hands the item to
 * HomeFragment.enqueueDownload, so the call can run later.
 */
package com.video.playertiktok.utils;

import com.video.playertiktok.bean.TikTokMediaBean;
import com.video.playertiktok.fragment.HomeFragment;

public final class DownloadRunnable implements Runnable {
    public final HomeFragment homeFragment;
    public final TikTokMediaBean mediaBean;

    public DownloadRunnable(HomeFragment homeFragment, TikTokMediaBean tikTokMediaBean) {
        this.homeFragment = homeFragment;
        this.mediaBean = tikTokMediaBean;
    }

    @Override
    public final void run() {
        this.homeFragment.enqueueDownload(this.mediaBean);
    }
}
