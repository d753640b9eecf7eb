// Stand-in for Play Billing v4 PurchasesUpdatedListener (AAR, not linkable here).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
