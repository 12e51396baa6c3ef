package com.video.playertiktok.fragment;

/**
 * Runnable that calls refreshUi on the MP3 fragment.
 */
public final class Mp3ClearRunnable implements Runnable {
    public final Mp3Fragment fragment;

    public Mp3ClearRunnable(Mp3Fragment mp3Fragment) {
        this.fragment = mp3Fragment;
    }

    @Override
    public final void run() {
        fragment.refreshUi();
    }
}
