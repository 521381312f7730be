/*
 * Stand-in for the second ad network's entry point. There is nothing to initialise.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
