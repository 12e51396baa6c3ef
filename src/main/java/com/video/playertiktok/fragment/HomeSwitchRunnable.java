/*
 * Runnable that calls refreshItem on the stored HomeFragment, using the position fixed when it was
 * built.
 */
package com.video.playertiktok.fragment;

public final class HomeSwitchRunnable implements Runnable {
    public final HomeFragment fragment;
    public final int position;

    public HomeSwitchRunnable(HomeFragment homeFragment, int position) {
        this.fragment = homeFragment;
        this.position = position;
    }

    @Override
    public final void run() {
        fragment.refreshItem(this.position);
    }
}
