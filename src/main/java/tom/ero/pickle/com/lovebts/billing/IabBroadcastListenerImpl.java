/*
 * Tracks which in-app products the user owns and stores the results in static flags read
 * elsewhere, such as remove_ads in AdsUtil. setupBilling must be called first. It creates the
 * IabHelper, and once setup succeeds it registers for purchase-update broadcasts, queries
 * inventory synchronously, sets the three flags and sets up the banner. Each later broadcast
 * reaches receivedBroadcast, which re-queries asynchronously through mGotInventoryListener and
 * refreshes the same flags. destroy unregisters the receiver and nulls the helper, and both query
 * callbacks stop when they find the helper null.
 */
package tom.ero.pickle.com.lovebts.billing;

import android.app.Activity;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import tom.ero.pickle.com.lovebts.ads.AdsUtil;
import tom.ero.pickle.com.lovebts.billing.util.IabBroadcastReceiver;
import tom.ero.pickle.com.lovebts.billing.util.IabException;
import tom.ero.pickle.com.lovebts.billing.util.IabHelper;
import tom.ero.pickle.com.lovebts.billing.util.IabResult;
import tom.ero.pickle.com.lovebts.billing.util.Inventory;
import tom.ero.pickle.com.lovebts.billing.util.Purchase;
import tom.ero.pickle.com.lovebts.util.security.KeyConstructor;

public class IabBroadcastListenerImpl implements IabBroadcastReceiver.IabBroadcastListener {
    /**
     * Tag used for logging
     */
    private static final String LOG_TAG = "MainActivity";

    /**
     * SKU of remove ad product
     */
    public static final String REMOVE_ADS_SKU = "remove_ads";

    /**
     * SKU of no ads purchased or not
     */
    public static boolean remove_ads = true;

    /**
     * SKU of themes and ringtones purchased or not
     */
    public static final String THEMES_RINGTONES_SKU = "themes_ringtones";

    /**
     * SKU Value of full themes purchased status
     */
    public static boolean themes_ringtones_purchased = false;

    /**
     * SKU of fast forwarding all messages
     */
    public static final String FAST_FORWARD_ALL_MESSAGES_SKU = "fast_forward";

    /**
     * Fast forward messages purchased status value
     */
    public static boolean fast_forward_messages_purchased = false;

    /**
     * IAB helper to deal with in-app purchases
     */
    public IabHelper mHelper;

    /**
     * Broadcast listener to inform app of successful payments
     */
    private IabBroadcastReceiver mBroadcastReceiver;

    /**
     * Activity the billing is bound to
     */
    private final Activity activity;

    /**
     * Only stores the activity. No billing work happens until setupBilling runs.
     */
    public IabBroadcastListenerImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void receivedBroadcast() {
        Log.d("tag", "Received broadcast notification. Querying inventory.");
        try {
            // If another async operation is running, this throws. The flags then keep their values
            // until a later broadcast.
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            Toast.makeText(this.activity, "Error launching purchase flow. Another async operation in progress.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The receiver is only set once setup has succeeded, so unregistering is skipped otherwise.
     * Nulling mHelper tells in-flight callbacks to return early.
     */
    public void destroy() {
        if (mBroadcastReceiver != null) {
            activity.unregisterReceiver(mBroadcastReceiver);
        }
        Log.d(LOG_TAG, "Destroying helper.");
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }

    // Listener that's called when we finish querying the items and subscriptions we own
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // A failed query returns before any flag is touched, so previous values stay. A successful
        // query can turn flags off as well as on.
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(LOG_TAG, "Query inventory finished.");
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;
            // Is it a failure?
            if (result.isFailure()) {
                Toast.makeText(activity, "Failed to get user purchases", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d(LOG_TAG, "Query inventory was successful.");

            Purchase removeAdsPurchase = inventory.getPurchase(REMOVE_ADS_SKU);
            // Each flag is true only when the inventory holds a purchase for its SKU. Unlike
            // setupBilling, this path does not set up the banner again, so a change only shows on
            // a later setupBanner call.
            remove_ads = removeAdsPurchase != null;
            Log.d("remove_ads", "User has " + (remove_ads ? "No Ads" : "Ads"));
            if (removeAdsPurchase != null) {
                Log.d("remove_ads", removeAdsPurchase.toString());
            }

            Purchase fullThemesPurchase = inventory.getPurchase(THEMES_RINGTONES_SKU);
            themes_ringtones_purchased = fullThemesPurchase != null;
            Log.d("themes_ringtones", "User has " + (themes_ringtones_purchased ? "all themes" : "NOT all themes"));
            if (fullThemesPurchase != null) {
                Log.d("themes_ringtones", fullThemesPurchase.toString());
            }

            Purchase allMessagesPurchase = inventory.getPurchase(FAST_FORWARD_ALL_MESSAGES_SKU);
            fast_forward_messages_purchased = allMessagesPurchase != null;
            Log.d("fast_forward_message", "User has " + (fast_forward_messages_purchased ? "fast forward messaged purchased" : "NOT fast forward message"));
        }
    };

    public void setupBilling(final Activity fromActivity) {
        final String base64EncodedPublicKey = KeyConstructor.getKey();
        // The helper is bound to the stored activity, while fromActivity is used only for the
        // banner.
        mHelper = new IabHelper(activity, base64EncodedPublicKey);
        mHelper.enableDebugLogging(true);

        // Load products
        Log.d(LOG_TAG, "Setup billing services");
        // startSetup is asynchronous, so everything below runs later inside its callback.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d("tag", "Setup finished");
                if (!result.isSuccess()) {
                    Toast.makeText(activity, "Problem setting up in-app billing", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) {
                    return;
                }

                // The receiver is only registered after a successful setup, so purchase updates
                // are heard only from then until destroy runs.
                mBroadcastReceiver = new IabBroadcastReceiver(IabBroadcastListenerImpl.this);
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                activity.registerReceiver(mBroadcastReceiver, broadcastFilter);

                Log.d(LOG_TAG, "Setup successful. Querying inventory.");
                try {
                    // This is the blocking query, run inside the setup callback. It throws
                    // IabException on failure, which is handled at the end.
                    Inventory inventory = mHelper.queryInventory();
                    Log.d(LOG_TAG, "Query inventory finished.");
                    // Have we been disposed of in the meantime? If so, quit.
                    if (mHelper == null) return;
                    // Is it a failure?
                    if (result.isFailure()) {
                        Toast.makeText(activity, "Error getting user purchases.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.d(LOG_TAG, "Query inventory was successful.");

                    Purchase removeAdsPurchase = inventory.getPurchase(REMOVE_ADS_SKU);
                    remove_ads = removeAdsPurchase != null;
                    // The banner is set up as soon as remove_ads is known, before the other flags,
                    // because setupBanner relies on this flag.
                    AdsUtil.setupBanner(fromActivity);
                    Log.d("remove_ads", "User has " + (remove_ads ? "No Ads" : "Ads"));
                    if (removeAdsPurchase != null) {
                        Log.d("remove_ads", removeAdsPurchase.toString());
                    }

                    Purchase fullThemesPurchase = inventory.getPurchase(THEMES_RINGTONES_SKU);
                    themes_ringtones_purchased = fullThemesPurchase != null;
                    Log.d("themes_ringtones", "User has " + (themes_ringtones_purchased ? "all themes" : "NOT all themes"));
                    if (fullThemesPurchase != null) {
                        Log.d("themes_ringtones", fullThemesPurchase.toString());
                    }

                    Purchase allMessagesPurchase = inventory.getPurchase(FAST_FORWARD_ALL_MESSAGES_SKU);
                    fast_forward_messages_purchased = allMessagesPurchase != null;
                    Log.d("fast_forward_message", "User has " + (fast_forward_messages_purchased ? "fast forward messaged purchased" : "NOT fast forward message"));
                } catch (IabException e) {
                    // On this error no flag changes, so remove_ads keeps its starting value of
                    // true and the banner is not set up here.
                    Toast.makeText(activity, "Error getting purchases from user", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
