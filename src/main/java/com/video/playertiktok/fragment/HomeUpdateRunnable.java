/*
 * Runnable that calls onItemDownloadClick on the stored download-adapter callback, using the
 * position fixed when it was built.
 */
package com.video.playertiktok.fragment;

public final class HomeUpdateRunnable implements Runnable {
    public final HomeFragment.DownloadAdapterCallback callback;
    public final int position;

    public HomeUpdateRunnable(HomeFragment.DownloadAdapterCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final void run() {
        callback.onItemDownloadClick(this.position);
    }
}
