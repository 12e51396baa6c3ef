package com.video.playertiktok.fragment;

/**
 * Runnable that calls loadVideos on the fragment, for posting to a looper.
 */
public final class VideoRefreshRunnable implements Runnable {
    public final VideoFragment fragment;

    public VideoRefreshRunnable(VideoFragment videoFragment) {
        this.fragment = videoFragment;
    }

    @Override
    public final void run() {
        fragment.loadVideos();
    }
}
