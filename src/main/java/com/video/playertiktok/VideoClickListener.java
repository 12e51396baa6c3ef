/*
 * Routes view clicks to onPlayClick on the play activity it holds, passing the clicked view along.
 */
package com.video.playertiktok;

import android.view.View;

import com.video.playertiktok.activity.VideoPlayActivity;

public final class VideoClickListener implements View.OnClickListener {

    public final VideoPlayActivity activity;

    public VideoClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onPlayClick(view);
    }
}
