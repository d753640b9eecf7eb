/*
 * Builds paywall entries from the billing product cache, rebuilding the list on each call from
 * whatever the cache holds at that moment.
 */
package adsmanager;

import billing.BillingManager;
import billingmodel.OneTimeOffer;
import billingmodel.ProductInfo;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public final class AdsManager {
    /** Store products for the paywall: each in-app product that billing has loaded, with its one-time price. */
    public static List<ProductInfo> getProducts() {
        List<ProductInfo> products = new ArrayList<>();
        // This loop reads the shared billing instance's cache, so if no products have loaded yet
        // it does not run and the list comes back empty.
        for (SkuDetails sku : BillingManager.Companion.obtainInstance().getSkuDetailsCache().values()) {
            if ("inapp".equals(sku.getType())) {
                products.add(new ProductInfo(sku.getSku(), sku.getType(), sku.getTitle(), new OneTimeOffer(sku.getPrice()), null));
            }
        }
        return products;
    }
}
