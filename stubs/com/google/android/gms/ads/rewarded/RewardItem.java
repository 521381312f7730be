/*
 * Stand-in for the ad SDK's reward granted by a rewarded ad. Nothing reads its contents.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
