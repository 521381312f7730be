package tom.ero.pickle.com.lovebts.billing.util;

/**
 * A product the user owns, identified by its SKU.
 */
public class Purchase {
    private final String mSku;

    public Purchase(String sku) {
        this.mSku = sku;
    }

    public String getSku() {
        return mSku;
    }

    @Override
    public String toString() {
        return "Purchase: " + mSku;
    }
}
