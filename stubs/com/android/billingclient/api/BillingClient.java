// Stand-in for Play Billing v4 BillingClient (AAR, not linkable here): it answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {
    /** Test-only: the products and the purchases (by SKU type) that queries return; empty unless a test adds some. */
    public static final List<SkuDetails> testProducts = new CopyOnWriteArrayList<>();
    public static final Map<String, List<Purchase>> testPurchases = new ConcurrentHashMap<>();
    /** Test-only: the purchase flows launched so far (a test clears it). */
    public static final List<BillingFlowParams> testLaunchedFlows = new CopyOnWriteArrayList<>();
    private volatile boolean ready;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        // Always reports code 0 on the main looper and never calls onBillingServiceDisconnected,
        // whatever the device's Play state.
        new Handler(Looper.getMainLooper()).post(() -> listener.onBillingSetupFinished(new BillingResult(0)));
    }

    public void endConnection() {
        ready = false;
    }

    /** Shows nothing and never reports a purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        testLaunchedFlows.add(params);
        return new BillingResult(0);
    }

    public static final class Builder {
        /**
         * The listener is dropped, so onPurchasesUpdated never runs.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
