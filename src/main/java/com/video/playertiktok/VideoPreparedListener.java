/*
 * Passes MediaPlayer prepared events, with the prepared player, to onVideoPrepared on the play
 * activity held from construction.
 */
package com.video.playertiktok;

import android.media.MediaPlayer;

import com.video.playertiktok.activity.VideoPlayActivity;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final VideoPlayActivity activity;

    public VideoPreparedListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.activity.onVideoPrepared(mediaPlayer);
    }
}
