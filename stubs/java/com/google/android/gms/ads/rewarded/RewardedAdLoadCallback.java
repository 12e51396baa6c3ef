/* Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves here:
 * result of RewardedAd.load. */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {

    public void onAdLoaded(RewardedAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
