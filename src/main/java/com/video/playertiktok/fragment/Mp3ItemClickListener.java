package com.video.playertiktok.fragment;

import android.view.View;

/**
 * Click handler bound to one list position. On click it passes that fixed position and the clicked
 * view to the adapter's dispatchItemClick.
 */
public final class Mp3ItemClickListener implements View.OnClickListener {
    public final Mp3Adapter adapter;
    public final int position;

    public Mp3ItemClickListener(Mp3Adapter mp3Adapter, int position) {
        this.adapter = mp3Adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.dispatchItemClick(this.position, view);
    }
}
