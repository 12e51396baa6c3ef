/*
 * Decorates another ad callback: before forwarding each event to next, it records ad progress on
 * the shared VideoSourceInfo. A close sets state 2, while a load or failure sets 1, so after a
 * load or failure isIdle stays false until a close. A null next is allowed, and events then only
 * update state.
 */
package com.video.playertiktok;

import com.google.android.gms.ads.AdView;

public class AdCallbackWrapper extends AdCallback {
    public final VideoSourceInfo info;
    public final AdCallback next;

    public AdCallbackWrapper(VideoSourceInfo info, AdCallback callback) {
        this.info = info;
        this.next = callback;
    }

    @Override
    public void onAdOpened() {
        if (this.next != null) {
            this.next.onAdOpened();
        }

    }

    @Override
    public void onAdClosed() {
        // State is written before forwarding, so next already sees the updated value.
        this.info.state = 2;
        if (this.next != null) {
            this.next.onAdClosed();
        }

    }

    @Override
    public void onAdClicked() {
        if (this.next != null) {
            this.next.onAdClicked();
        }

    }

    @Override
    public void onAdFailed() {
        this.info.state = 1;
        if (this.next != null) {
            this.next.onAdFailed();
        }

    }

    @Override
    public void onAdLoaded(AdView ad) {
        this.info.state = 1;
        if (this.next != null) {
            this.next.onAdLoaded(ad);
        }

    }

    @Override
    public void onAdDestroyed() {
        if (this.next != null) {
            this.next.onAdDestroyed();
        }
    }
}
