package com.video.playertiktok.fragment;

/**
 * Runnable that calls loadAudioList on the MP3 fragment.
 */
public final class Mp3ReloadRunnable implements Runnable {
    public final Mp3Fragment fragment;

    public Mp3ReloadRunnable(Mp3Fragment mp3Fragment) {
        this.fragment = mp3Fragment;
    }

    @Override
    public final void run() {
        fragment.loadAudioList();
    }
}
