/*
 * Builds a list of price entries from the product catalogue returned by AdsManager.getProducts()
 * and shows the lifetime price on the premium screen. A product of type "inapp" becomes one entry
 * priced from its one-time offer and marked with the duration "lifeTime". Any other product
 * becomes one entry per offer, using the first price phase of that offer. The view lookups and
 * click listeners are set up after the list is built, and the static BillingState.callback is
 * pointed at this activity last.
 */
package com.calnonex.battery.charging.animation.billing;

import adsmanager.AdsManager;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import billingmodel.OfferInfo;
import billingmodel.OneTimeOffer;
import billingmodel.PricePhase;
import billingmodel.ProductInfo;

import com.google.android.gms.internal.ads.yi;
import com.calnonex.battery.charging.animation.AppClass;
import com.calnonex.battery.charging.animation.R;
import com.calnonex.battery.charging.animation.billing.model.ProductPriceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import premium.BillingState;
import premium.PremiumClickListener;

import purchase.PurchaseListener;

public final class PremiumActivity extends AppCompatActivity {
    /**
     * Registered at 106 as the back-press callback, so back presses go to this listener rather
     * than straight to the default activity finish.
     */
    public final PurchaseListener purchaseListener = new PurchaseListener(this, 1);
    public final String billingTag = "BillingHelperPurchase";
    public TextView lifetimeSubView;
    public TextView continueButton;
    public ImageView closeButton;
    public String fromActivity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView adds content, which is why
        // it comes first.
        this.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(2130771997, 2130771998);
        this.setContentView(R.layout.activity_premium);
        // String.valueOf turns a missing "fromAct" extra into the text "null", so this field is
        // never a null reference.
        this.fromActivity = String.valueOf(this.getIntent().getStringExtra("fromAct"));

        AppClass appClass = AppClass.appClassRef.get();
        BillingState billingState = appClass.billingState;

        // Any failure while reading the product details leaves the list empty.
        List<ProductPriceInfo> products = new ArrayList<>();
        try {
            boolean isReady = BillingState.isReady;
            Iterator productIterator = AdsManager.getProducts().iterator();

            while (productIterator.hasNext()) {
                ProductInfo product = (ProductInfo) productIterator.next();
                // Only the exact type "inapp" takes the single-entry path; every other type,
                // subscriptions included, goes through the offer loop.
                boolean isInApp = "inapp".equals(product.productType);

                String productId = product.productId;
                String productType = product.productType;
                String title = product.title;

                if (isInApp) {
                    ProductPriceInfo info = new ProductPriceInfo(null, null, null, null, null, null, null, null, 255, null);
                    info.setTitle(title);
                    info.setType(productType);
                    info.setSubsKey(productId);
                    info.setProductBasePlanKey("");
                    info.setProductOfferKey("");
                    OneTimeOffer oneTimeOffer = product.getOneTimeOffer();
                    // Without a one-time offer, String.valueOf(null) stores the literal price
                    // "null".
                    info.setPrice(String.valueOf(oneTimeOffer != null ? oneTimeOffer.formattedPrice : null));
                    // This marker is the only value the display loop at 112 matches on.
                    info.setDuration("lifeTime");
                    products.add(info);
                } else {
                    Iterable offers = product.offers;
                    // A non-inapp product with no offers adds nothing to the list.
                    if (offers == null) {
                        continue;
                    }

                    Iterator offerIterator = offers.iterator();
                    while (offerIterator.hasNext()) {
                        OfferInfo offer = (OfferInfo) offerIterator.next();
                        ProductPriceInfo info = new ProductPriceInfo(null, null, null, null, null, null, null, null, 255, null);
                        info.setTitle(title);
                        info.setType(productType);
                        info.setSubsKey(productId);
                        info.setProductBasePlanKey(offer.basePlanId);
                        // A null offerId is stored as the text "null".
                        info.setProductOfferKey(String.valueOf(offer.offerId));
                        // Only phase 0 is read. An empty phase list throws here, and the catch at
                        // 100 then discards every entry, including entries already added for
                        // earlier products.
                        info.setPrice(((PricePhase) offer.phases.phaseList.get(0)).formattedPrice);
                        info.setDuration(((PricePhase) offer.phases.phaseList.get(0)).billingPeriod);
                        products.add(info);
                    }
                }
            }
        } catch (Exception e) {
            // For example, if the third product fails, the two entries built before it are dropped
            // too, and no lifetime price is shown.
            products = new ArrayList<>();
        }

        this.lifetimeSubView = this.findViewById(R.id.lifetime_sub);
        this.continueButton = this.findViewById(R.id.continue_btn);
        this.closeButton = this.findViewById(R.id.close_btn);
        this.getOnBackPressedDispatcher().addCallback(this, this.purchaseListener);

        // If several entries are marked "lifeTime", the last one's text stays. If none are, the
        // view keeps the text set in the layout.
        for (ProductPriceInfo info : products) {
            String duration = info.getDuration();
            String price = info.getPrice();

            if ("lifeTime".equals(duration)) {
                this.lifetimeSubView.setText("Lifetime " + price);
            }
        }

        // The second argument selects the branch PremiumClickListener runs: 0 for the close view,
        // 1 for the privacy-policy view and 2 for the continue view.
        this.closeButton.setOnClickListener(new PremiumClickListener(this, 0));
        this.findViewById(R.id.privacy_policy).setOnClickListener(new PremiumClickListener(this, 1));
        this.continueButton.setOnClickListener(new PremiumClickListener(this, 2));

        // The static callback is replaced on every onCreate, so the most recently created instance
        // receives it.
        BillingState.callback = new yi(this, billingState);
    }

}
