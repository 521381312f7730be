package tom.ero.pickle.com.lovebts.billing.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards the store's purchases-updated broadcast to a listener. The intent filter is set by
 * whoever registers the receiver.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
    /**
     * Told when the user's purchases may have changed
     */
    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener != null) {
            mListener.receivedBroadcast();
        }
    }
}
