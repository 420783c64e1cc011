// Stand-in for the app-store billing client: there is no store here, so no purchase is ever paid.
package com.seltaro.billing;

import android.app.Activity;

/**
 * Starts in-app purchases. This stand-in answers every purchase at once as unpaid; a test
 * subclass may answer otherwise.
 */
public class GameController {

    /** Hears how a purchase ended. */
    public interface PurchaseListener {
        void onPurchaseFinished(boolean paid, String sku);
    }

    /**
     * Answers the listener at once, on the calling thread, with an unpaid purchase of the sku.
     */
    public void startPurchase(Activity activity, String sku, int requestCode, PurchaseListener listener,
            String payload) {
        listener.onPurchaseFinished(false, sku);
    }

    /** Nothing is ever owned here, so there is nothing to consume. */
    public void consume(String sku) {
    }
}
