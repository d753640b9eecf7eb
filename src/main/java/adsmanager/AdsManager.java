package adsmanager;

import billingmodel.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public final class AdsManager {
    /** Store products for the paywall; nothing loads any here, so the list stays empty. */
    private static final List<ProductInfo> products = new ArrayList<>();

    public static List<ProductInfo> getProducts() {
        return products;
    }
}
