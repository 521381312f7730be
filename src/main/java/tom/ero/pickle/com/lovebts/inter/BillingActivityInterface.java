package tom.ero.pickle.com.lovebts.inter;

/**
 * Lets an Activity or Fragment start a Google billing flow.
 */
public interface BillingActivityInterface {

    /**
     * Implementers start the purchase flow for sku. isSubscription tells them which kind of
     * product it is.
     */
    void launchGoogleBilling(String sku, boolean isSubscription);

}
