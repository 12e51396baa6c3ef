/*
 * Passes MediaPlayer completion events, along with the player that finished, to onVideoCompletion
 * on the play activity held from construction.
 */
package com.video.playertiktok;

import android.media.MediaPlayer;

import com.video.playertiktok.activity.VideoPlayActivity;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final VideoPlayActivity activity;

    public VideoCompletionListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.activity.onVideoCompletion(mediaPlayer);
    }
}
