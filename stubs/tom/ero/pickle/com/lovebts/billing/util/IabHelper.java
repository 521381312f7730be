/*
 * Stand-in for the client of the store's in-app billing service, which cannot be had in this
 * build. It answers "unpaid": setup succeeds, inventories are empty and every purchase flow fails.
 */
package tom.ero.pickle.com.lovebts.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {
    /**
     * Response code given to every purchase flow: billing is not available here
     */
    private static final int BILLING_UNAVAILABLE = 3;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Never thrown here, since every call finishes before it returns
     */
    public static class IabAsyncInProgressException extends Exception {
    }

    /**
     * Neither argument is used: there is no service to bind to and no key to check.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public Inventory queryInventory() throws IabException {
        return new Inventory();
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."),
                new Inventory());
    }

    /**
     * Never starts an activity; the failure goes straight to the listener.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        listener.onIabPurchaseFinished(new IabResult(BILLING_UNAVAILABLE,
                "Billing is not available for " + sku + "."), null);
    }

    /**
     * @return false, as no purchase flow of this helper is ever waiting for a result
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void disposeWhenFinished() {
    }
}
