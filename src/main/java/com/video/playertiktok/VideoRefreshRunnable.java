/*
 * Calls onFirstFrameReady on the held play activity when run, on whichever thread it is posted to.
 */
package com.video.playertiktok;

import com.video.playertiktok.activity.VideoPlayActivity;

public final class VideoRefreshRunnable implements Runnable {

    public final VideoPlayActivity activity;

    public VideoRefreshRunnable(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.onFirstFrameReady();
    }
}
