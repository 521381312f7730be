/*
 * Manages three kinds of Google Mobile Ads: a rewarded ad that, once watched, moves a member's
 * next message time to now; a full-screen interstitial shown on demand or when ad preferences
 * allow; and a banner in the activity layout. The rewarded and interstitial ads are held in static
 * fields shared by every caller. Each is reloaded after it is shown or found not ready, so a later
 * call can find one ready. The interstitial and banner paths read
 * IabBroadcastListenerImpl.remove_ads, so they depend on billing having set that flag first.
 */
package tom.ero.pickle.com.lovebts.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import tom.ero.pickle.com.lovebts.R;
import tom.ero.pickle.com.lovebts.billing.IabBroadcastListenerImpl;
import tom.ero.pickle.com.lovebts.chat.ChatActivity;
import tom.ero.pickle.com.lovebts.sharedpreferences.AdPreferences;
import tom.ero.pickle.com.lovebts.storyline.Member;

public class AdsUtil {

    /**
     * Shared interstitial ad. It is null after it is closed or found not ready, until loadAd
     * replaces it.
     */
    private static InterstitialAd interstitialAd;

    /**
     * Shared rewarded ad. Each loadRewardedAd call replaces it, so the most recent load is the one
     * shown.
     */
    private static RewardedAd rewardedAd;

    public static void loadRewardedAd(Context context) {
        // A new ad object is created on every call instead of reusing the old one. The load
        // callback below does nothing, so readiness is only checked later through isLoaded().
        rewardedAd = new RewardedAd(context, "ca-app-pub-0000000000000000/0000000001");

        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {

            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {

            }
        };

        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    public static void playRewardedAdIfLoaded(final Activity activity, final Member member) {
        // Not loaded yet: tell the user and start a load so that a retry can succeed. The member's
        // message time is left unchanged.
        if (rewardedAd == null || !rewardedAd.isLoaded()) {
            Toast.makeText(activity, "Problem loading ad, please try again", Toast.LENGTH_SHORT).show();
            loadRewardedAd(activity);
            return;
        }

        RewardedAdCallback rewardedAdCallback = new RewardedAdCallback() {
            @Override
            public void onRewardedAdOpened() {

            }

            @Override
            public void onRewardedAdClosed() {
                // The shown ad is replaced by a fresh load, so the next request can find one
                // ready.
                AdsUtil.loadRewardedAd(activity);
            }

            // Only earning the reward clears the member's wait. Closing the ad early leaves the
            // message time as it was.
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // Set next message time
                member.updateNextMessageTimeToNow(activity);
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {
                Toast.makeText(activity, "Problem displaying ad, please try again later", Toast.LENGTH_SHORT).show();
            }
        };

        rewardedAd.show(activity, rewardedAdCallback);
    }

    public static boolean conditionallyPlayAds(Context context) {
        // There are two gates: no ad when remove_ads is set, and otherwise only when
        // AdPreferences.shouldLaunchAd agrees. The result reports whether an ad was actually
        // shown.
        if (!IabBroadcastListenerImpl.remove_ads) {
            // Ad to play here
            if (AdPreferences.shouldLaunchAd(context)) {
                return playAdIfLoaded(context);
            }
        }
        return false;
    }

    public static boolean playAdIfLoaded(final Context context) {
        if (!IabBroadcastListenerImpl.remove_ads) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                // The listener is attached after show(). On close it clears the field and starts
                // the next load.
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        interstitialAd = null;
                        loadAd(context);
                    }
                });
                return true;
            } else {
                // The ad was never created or has not loaded: drop it and start a new load. This
                // call returns false, but a later call may show it.
                interstitialAd = null;
                loadAd(context);
            }
        }

        return false;
    }

    public static void loadAd(Context context) {
        // Overwrites any interstitial still loading. Callers check isLoaded() before showing.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002");

        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd.loadAd(adRequest);
    }

    /**
     * Must call AFTER Setting up Billing
     */
    public static boolean setupBanner(Activity activity) {
        // Chat screens never get a banner, and their view is left untouched.
        if (activity instanceof ChatActivity) {
            return false;
        }

        // remove_ads starts as true, so before billing sets it this branch hides the banner. That
        // is why this method needs billing to run first.
        if (IabBroadcastListenerImpl.remove_ads) {
            // Hide the adview
            View adView = activity.findViewById(R.id.adView);
            adView.setVisibility(View.GONE);
        } else {
            MobileAds.initialize(activity, "ca-app-pub-0000000000000000~0000000000");

            // Show the advert
            AdView adView = activity.findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            return true;
        }

        return false;
    }
}
