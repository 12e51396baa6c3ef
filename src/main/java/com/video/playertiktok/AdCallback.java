/*
 * Abstract set of ad lifecycle callbacks; subclasses must implement all six, including onAdLoaded,
 * which receives the loaded AdView.
 */
package com.video.playertiktok;

import com.google.android.gms.ads.AdView;

public abstract class AdCallback {
    public abstract void onAdOpened();

    public abstract void onAdClosed();

    public abstract void onAdClicked();

    public abstract void onAdFailed();

    public abstract void onAdLoaded(AdView ad);

    public abstract void onAdDestroyed();
}
