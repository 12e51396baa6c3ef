/* Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves here:
 * an interstitial ad, only named as a field type by the app. */
package com.google.android.gms.ads.interstitial;

public abstract class InterstitialAd {
}
