// Stand-in for Play Billing v4 BillingClientStateListener (AAR, not linkable here).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
