/*
 * Runnable that calls handleItemClick on the stored HomeFragment, using the position fixed when it
 * was built.
 */
package com.video.playertiktok.fragment;

public final class HomeTabRunnable implements Runnable {
    public final HomeFragment fragment;
    public final int position;

    public HomeTabRunnable(HomeFragment homeFragment, int position) {
        this.fragment = homeFragment;
        this.position = position;
    }

    @Override
    public final void run() {
        fragment.handleItemClick(this.position);
    }
}
