package com.video.playertiktok.fragment;

import android.view.View;

/**
 * Click handler bound to one list position. On click it passes that fixed position and the clicked
 * view to the video adapter's dispatchMoreClick.
 */
public final class VideoItemLongClickListener implements View.OnClickListener {
    public final VideoAdapter adapter;
    public final int position;

    public VideoItemLongClickListener(VideoAdapter videoAdapter, int position) {
        this.adapter = videoAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.dispatchMoreClick(this.position, view);
    }
}
