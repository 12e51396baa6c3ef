/* Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves here:
 * full-screen ad events. No ad is ever shown by the stand-in, so these are never called. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
