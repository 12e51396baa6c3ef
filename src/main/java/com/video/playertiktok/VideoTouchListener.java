/*
 * Forwards touch events to the play activity's handleTouch and returns its result, which decides
 * whether the event is consumed.
 */
package com.video.playertiktok;

import android.view.MotionEvent;
import android.view.View;

import com.video.playertiktok.activity.VideoPlayActivity;

public final class VideoTouchListener implements View.OnTouchListener {

    public final VideoPlayActivity activity;

    public VideoTouchListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return this.activity.handleTouch(view, event);
    }
}
