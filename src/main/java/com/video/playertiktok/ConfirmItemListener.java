/*
 * Bridges a media delete confirmation to the play activity by reporting which item was removed.
 */
package com.video.playertiktok;

import com.video.playertiktok.activity.VideoPlayActivity;
import com.video.playertiktok.fragment.MediaMenuHelper.MediaDeleteCallback;

public final class ConfirmItemListener implements MediaDeleteCallback {

    public final VideoPlayActivity activity;
    public final int position;

    public ConfirmItemListener(VideoPlayActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onDeleted() {
        // The index is fixed at construction, so it names the item's position at the time the
        // listener was made.
        this.activity.onVideoRemoved(this.position);
    }
}
