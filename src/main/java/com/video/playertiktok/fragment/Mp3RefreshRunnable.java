package com.video.playertiktok.fragment;

/**
 * Runnable that calls updateList on the MP3 fragment.
 */
public final class Mp3RefreshRunnable implements Runnable {
    public final Mp3Fragment fragment;

    public Mp3RefreshRunnable(Mp3Fragment mp3Fragment) {
        this.fragment = mp3Fragment;
    }

    @Override
    public final void run() {
        fragment.updateList();
    }
}
