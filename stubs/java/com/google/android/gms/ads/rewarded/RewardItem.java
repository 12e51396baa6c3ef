/* Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves here:
 * the reward of a rewarded ad (only named as a parameter type). */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
