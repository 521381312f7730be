package tom.ero.pickle.com.lovebts.billing.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases found by an inventory query, keyed by SKU.
 */
public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    /**
     * @return the purchase of the given SKU, or null if the user does not own it
     */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
