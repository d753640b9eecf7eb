/*
 * Builds the one-time offer page. It picks a layout by the remote-config suffix and binds its
 * views to activity fields. It then installs the features adapter and the two click handlers, and
 * launches lifecycle-scoped coroutines that copy view-model flows into those views. The fields
 * must be assigned before the handlers and collectors use them, so binding comes first. The
 * features collector and the countdown start at CREATED; all other collectors start at STARTED.
 */
package app.offer

import android.graphics.Paint
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.adapter.FeaturesAdapter
import app.core.AnalyticsAdHelper
import app.settings.update.RemoteConfig
import billing.BillingManager
import com.android.billingclient.api.SkuDetails
import com.zendavia.jedy_core_sdk.R
import com.zendavia.jedy_core_sdk.data.models.Success
import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity
import kotlinx.coroutines.launch

internal suspend fun setUpOneTimePage(activity: OfferOneTimePageActivity) {

    val configs = RemoteConfig.getInstance()

    val offerName = configs.getOfferLayoutSuffix()
    // For example, suffix "b" gives "zendavia_activity_offer_one_time_page_b", and an empty suffix
    // gives the base name.
    val resourceName = if (offerName.isEmpty()) {
        "zendavia_activity_offer_one_time_page"
    } else {
        "zendavia_activity_offer_one_time_page_$offerName"
    }

    // getIdentifier returns 0 when no layout has that name; a variant this build lacks falls back
    // to the base layout.
    activity.setContentView(
        activity.resources.getIdentifier(resourceName, "layout", activity.packageName)
            .takeIf { it != 0 } ?: R.layout.zendavia_activity_offer_one_time_page
    )


    // These activity fields are read later by the listeners and collectors, so they must be set
    // here before any of those run.
    activity.offerOneTimePageSwipeToRefresh = activity.findViewById(R.id.swipeRefreshLayout)
    activity.offerOneTimePageCloseBtn = activity.findViewById(R.id.back_button)

    activity.offerOneTimePagePurchaseBtn = activity.findViewById(R.id.action_button)
    activity.progressBar = activity.findViewById(R.id.progressBar)
    val headerTimer = activity.findViewById<TextView>(R.id.header_timer_text_view)
    activity.titleText = activity.findViewById(R.id.title_text_view)
    activity.offerOneTimePagePurchaseAmountText = activity.findViewById(R.id.subtitle_text_view)
    activity.offerOneTimePagePurchaseAmountOneTimeText = activity.findViewById(R.id.one_time_price_text_view)
    activity.footerText = activity.findViewById(R.id.footer_text_view)
    activity.offerOneTimePageFeaturesList = activity.findViewById(R.id.recycler_view)

    activity.offerOneTimePageSwipeToRefresh.isEnabled = false
    // The subtitle shows its price struck through; OR keeps any paint flags already set on the
    // view.
    activity.offerOneTimePagePurchaseAmountText.paintFlags = activity.offerOneTimePagePurchaseAmountText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG


    // Item layouts follow the same suffix rule as the page layout; a missing one falls back to
    // the base item.
    val listItemResourceName = if (offerName.isEmpty()) {
        "zendavia_item_one_time_feature"
    } else {
        "zendavia_item_one_time_feature_$offerName"
    }

    val listViewResId = activity.resources.getIdentifier(listItemResourceName, "layout", activity.packageName)
        .takeIf { it != 0 } ?: R.layout.zendavia_item_one_time_feature
    // The adapter is built with the resolved item layout, so every feature row uses the same
    // variant as the page.
    val features = FeaturesAdapter(listViewResId)

    activity.offerOneTimePageFeaturesList.adapter = features

    // Fills the adapter's rows; launchWhenCreated pauses this only when the page drops below
    // CREATED.
    activity.lifecycleScope.launchWhenCreated {
        oneTimePageFeaturesCollector(features, activity)
    }

    activity.offerOneTimePagePurchaseBtn.setOnClickListener {
        // The offer state is read at click time, so a tap before the product has loaded starts no
        // purchase.
        val offers = OfferOneTimePageActivity.getViewModelInternally(activity).offerProduct.value
        when(offers){
            is Success -> {
                // Only a Success starts a purchase, and its data must be a SkuDetails or the cast
                // throws; the click event below is logged whatever the state.
                BillingManager.startPurchase(activity, offers.data as SkuDetails)
            }
            else -> {}
        }
        AnalyticsAdHelper.logEvent("offer_onetime_buy_button_clicked")
    }

    // The page is finished first. Session initialization is then launched on the process scope,
    // which the page's destroy does not cancel.
    activity.offerOneTimePageCloseBtn.setOnClickListener {
        activity.finish()
        AnalyticsAdHelper.logEvent("offer_onetime_back_button_clicked")
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            oneTimePageBillingInit(activity)
        }
    }

    // Each collector runs in its own coroutine; launchWhenStarted suspends it while the page is
    // below STARTED and cancels it when the page is destroyed.
    activity.lifecycleScope.launchWhenStarted {
        OfferPurchaseStateCollector(activity).run()
    }

    activity.lifecycleScope.launchWhenStarted {
        OfferPriceCollector(activity).run()
    }

    activity.lifecycleScope.launchWhenStarted {
        OfferPriceTextCollector(activity).run()
    }

    activity.lifecycleScope.launchWhenStarted {
        OfferSubtitleCollector(activity).run()
    }

    activity.lifecycleScope.launchWhenCreated {
        // Started at CREATED, so the countdown keeps emitting while the page is stopped, until the
        // page is destroyed.
        countdownTimer(OfferOneTimePageActivity.getViewModelInternally(activity))
    }

    activity.lifecycleScope.launchWhenStarted {
        OfferOneTimePageActivity.getViewModelInternally(activity).headerTimerText.collect {
            activity.findViewById<TextView>(R.id.header_timer_text_view).text = it
        }
    }
    activity.lifecycleScope.launchWhenStarted {
        OfferOneTimePageActivity.getViewModelInternally(activity).titleText.collect {
            activity.titleText.text = it
        }
    }

    activity.lifecycleScope.launchWhenStarted {
        OfferOneTimePageActivity.getViewModelInternally(activity).footerText.collect {
            activity.footerText.text = it
        }
    }

    activity.lifecycleScope.launchWhenStarted {
        OfferOneTimePageActivity.getViewModelInternally(activity).buttonText.collect {
            activity.offerOneTimePagePurchaseBtn.text = it
        }
    }
}
