/*
 * Runnable that calls onItemRetry on the stored download-adapter callback, using the position
 * fixed when it was built.
 */
package com.video.playertiktok.fragment;

public final class HomeSelectRunnable implements Runnable {
    public final HomeFragment.DownloadAdapterCallback callback;
    public final int position;

    public HomeSelectRunnable(HomeFragment.DownloadAdapterCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final void run() {
        callback.onItemRetry(this.position);
    }
}
