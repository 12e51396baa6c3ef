package com.video.playertiktok.fragment;

import android.view.View;

/**
 * Click handler bound to one list position. On click it passes that fixed position and the clicked
 * view to the adapter's dispatchMoreClick.
 */
public final class Mp3ItemLongClickListener implements View.OnClickListener {
    public final Mp3Adapter adapter;
    public final int position;

    public Mp3ItemLongClickListener(Mp3Adapter mp3Adapter, int position) {
        this.adapter = mp3Adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.dispatchMoreClick(this.position, view);
    }
}
