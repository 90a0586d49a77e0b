package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play Billing, which can't be had here: a plain stand-in with the two
 * questions the app asks. The store never takes a payment here, so it always answers unpaid.
 */
public class BillingClient {
    public interface PurchaseListener {
        void onPurchaseResult(boolean bought);
    }

    public BillingClient(Context context) {
    }

    public boolean isPurchased(String sku) {
        return false;
    }

    /** Answers on the main thread, as the store's purchase screen does when it closes. */
    public void launchPurchase(Activity activity, final String sku, final PurchaseListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseResult(isPurchased(sku));
            }
        });
    }
}
