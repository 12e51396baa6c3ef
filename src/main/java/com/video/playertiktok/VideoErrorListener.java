/*
 * Forwards every MediaPlayer error to the play activity's static handler through one shared
 * instance.
 */
package com.video.playertiktok;

import android.media.MediaPlayer;

import com.video.playertiktok.activity.VideoPlayActivity;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public static final VideoErrorListener INSTANCE = new VideoErrorListener();

    private VideoErrorListener() {
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        VideoPlayActivity.onPlayerError(mediaPlayer, what, extra);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
