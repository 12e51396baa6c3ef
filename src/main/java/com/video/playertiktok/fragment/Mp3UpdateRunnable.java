package com.video.playertiktok.fragment;

/**
 * Runnable that calls loadAndRefresh on the MP3 fragment.
 */
public final class Mp3UpdateRunnable implements Runnable {
    public final Mp3Fragment fragment;

    public Mp3UpdateRunnable(Mp3Fragment mp3Fragment) {
        this.fragment = mp3Fragment;
    }

    @Override
    public final void run() {
        fragment.loadAndRefresh();
    }
}
