/*
 * Stand-in for the ad SDK's listener of interstitial ad events. Only the close event is used.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
