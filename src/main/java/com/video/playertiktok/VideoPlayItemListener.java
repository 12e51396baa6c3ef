/*
 * Implements VideoActionListener while holding the play activity; it overrides no methods, so it
 * adds only the stored reference.
 */
package com.video.playertiktok;

import com.video.playertiktok.activity.VideoPlayActivity;
import com.video.playertiktok.adapter.VideoPlayAdapter.VideoActionListener;

public class VideoPlayItemListener implements VideoActionListener {
    public final VideoPlayActivity activity;

    public VideoPlayItemListener(VideoPlayActivity activity) {
        this.activity = activity;
    }


}
