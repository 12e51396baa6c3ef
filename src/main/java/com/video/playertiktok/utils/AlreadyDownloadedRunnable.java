/*
 * Wraps one call to HomeFragment.showAlreadyDownloaded in a Runnable that holds the fragment, so
 * the call runs whenever the Runnable is executed.
 */
package com.video.playertiktok.utils;

import com.video.playertiktok.fragment.HomeFragment;

public final class AlreadyDownloadedRunnable implements Runnable {
    public final HomeFragment homeFragment;

    public AlreadyDownloadedRunnable(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void run() {
        this.homeFragment.showAlreadyDownloaded();
    }
}
