/*
 * Exercises the premium purchase path: the SDK's offer pages, the app's PremiumActivity and the
 * shared BillingManager. They run against BillingClient's static testProducts, testPurchases and
 * testLaunchedFlows lists, which tests fill with products and purchases and read back for launched
 * purchase flows. BillingManager is a singleton that connects and loads on its own, so
 * clearBilling runs before and after every test. It closes the manager, drops the instance and
 * empties those lists and the preferences. Billing results arrive asynchronously, so tests poll
 * with waitFor, which drains the main looper between checks, instead of asserting at once.
 */
package com.calnonex.battery.charging.animation

import android.content.Intent
import android.graphics.Paint
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import animation.PrefHelper
import app.ads.AppOpenAdManager
import billing.BillingManager
import billing.PurchaseStatus
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.calnonex.battery.charging.animation.billing.PremiumActivity
import com.zendavia.jedy_core_sdk.R as SdkR
import com.zendavia.jedy_core_sdk.data.models.Failure
import com.zendavia.jedy_core_sdk.data.models.Success
import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity
import com.zendavia.jedy_core_sdk.ui.OfferPageActivity
import kotlinx.coroutines.isActive
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StartApp

@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    @After
    fun clearBilling() {
        PrefHelper.getInstance(app).preferences.edit().clear().commit()
        // close() first ends the connection and jobs, as closeStopsBilling checks; nulling the
        // instance then makes the next getInstance build a fresh manager.
        BillingManager.instance?.close()
        BillingManager.instance = null
        BillingClient.testProducts.clear()
        BillingClient.testPurchases.clear()
        BillingClient.testLaunchedFlows.clear()
    }

    /**
     * Polls for up to 5000 ms, sleeping 50 ms and idling the main looper each round so posted
     * results reach the views; the final assertTrue fails the test if the condition never became
     * true.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(what())
    }

    /** Puts the app's configured product (its one-time id) in the store. */
    private fun sell(trial: String = "") {
        // The JSON holds the fields the pages use: the product id, the in-app type, the price
        // shown as "$4.99" and freeTrialPeriod; with the empty default the offer page keeps its
        // close button.
        BillingClient.testProducts.add(SkuDetails("""{"productId":"premium_one_time","type":"inapp","price":"$4.99","freeTrialPeriod":"$trial"}"""))
    }

    /**
     * Builds a purchase with the given state and acknowledged flag and makes it the only purchase
     * of that type ("inapp" or "subs"), replacing any earlier one; the signature is empty.
     */
    private fun purchase(type: String, state: Int, acknowledged: Boolean = true) = Purchase(
        """{"purchaseState":$state,"purchaseToken":"t","acknowledged":$acknowledged}""", ""
    ).also { BillingClient.testPurchases[type] = listOf(it) }

    /** Taps the link over [label] and returns the address it opened. */
    private fun TextView.link(label: String): String? {
        val s = text as Spanned
        // single() requires exactly one span covering the label; the click goes through the span's
        // own onClick with this TextView.
        s.getSpans(0, s.length, ClickableSpan::class.java).single { s.substring(s.getSpanStart(it), s.getSpanEnd(it)) == label }.onClick(this)
        // The address is read from the next started activity, or null if the click started none.
        return shadowOf(app).nextStartedActivity?.dataString
    }

    /** Home's premium button opens the offer page, which sells the configured product; unpaid, close leaves. */
    @Test
    fun homePremiumButtonOpensOfferPage() {
        // Onboarding is turned off so StartApp.launch lands on the home screen with its premium
        // button.
        PrefHelper.preferences.edit().putBoolean("setIsShowOb", false).commit()
        sell()
        val main = StartApp.launch()
        // Unpaid: the free native ad is requested (the ads stand-in never fills), not refused as "Not free status".
        val nativeAd = AppOpenAdManager.viewModel!!.freeAdFlow
        waitFor { nativeAd.value is Failure }
        assertEquals("No fill.", (nativeAd.value as Failure).error.message)
        main.findViewById<View>(R.id.premBtnCv).performClick()
        // Robolectric only records the started activity, so the intent is replayed into a built
        // OfferPageActivity.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(OfferPageActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(OfferPageActivity::class.java, intent).setup().get()
        // The price appears only after billing has loaded the product, hence the wait before
        // checking the texts.
        waitFor { page.findViewById<TextView>(SdkR.id.text_footer).text.toString() == "$4.99" }
        val terms = page.findViewById<TextView>(SdkR.id.subtitle)
        assertEquals("By continuing you accept the Terms.", terms.text.toString())
        assertEquals("https://www.appmaker.example/privacy-policy/", terms.link("Terms"))
        assertEquals("https://support.google.com/googleplay/answer/7018481", page.findViewById<TextView>(SdkR.id.text_agreement).link("Google Play"))
        assertEquals(listOf("No ads", "All charging animations", "All wallpapers"), StartApp.texts(page.findViewById(SdkR.id.recyclerView)))
        // Without a trial the title stays hidden; in offerPageWithTrial it becomes the way out.
        assertEquals(View.GONE, page.findViewById<View>(SdkR.id.title).visibility)
        page.findViewById<View>(SdkR.id.action_btn).performClick()
        // The buy button launches exactly one flow, for the configured one-time product.
        assertEquals("premium_one_time", BillingClient.testLaunchedFlows.single().skuDetails.sku)
        page.findViewById<View>(SdkR.id.back_btn).performClick()
        assertTrue(page.isFinishing)
    }

    /** A product with a trial: the close button hides and "limited version" leaves. */
    @Test
    fun offerPageWithTrial() {
        sell(trial = "P3D")
        // Opened directly with ARG_MANUAL_START set rather than through the home button.
        val intent = Intent(app, OfferPageActivity::class.java).putExtra(OfferPageActivity.ARG_MANUAL_START, true)
        val controller = Robolectric.buildActivity(OfferPageActivity::class.java, intent).setup()
        val page = controller.get()
        waitFor { page.findViewById<TextView>(SdkR.id.text_footer).text.toString() == "$4.99" }
        controller.pause().stop().start().resume() // the trial is read each time the page starts
        // With a trial the close button is hidden, so clicking the title is what finishes the
        // page.
        assertEquals(View.GONE, page.findViewById<View>(SdkR.id.back_btn).visibility)
        page.findViewById<View>(SdkR.id.title).performClick()
        assertTrue(page.isFinishing)
    }

    /** The one-time page (opened by its intent): countdown, texts, both prices, purchase flow, spinner while pending, leaves once bought. */
    @Test
    fun oneTimePageFollowsPurchase() {
        sell()
        // Opened with an explicit intent naming the one-time page.
        val page = Robolectric.buildActivity(OfferOneTimePageActivity::class.java, Intent(app, OfferOneTimePageActivity::class.java)).setup().get()
        val amount = page.findViewById<TextView>(SdkR.id.subtitle_text_view)
        val buy = page.findViewById<View>(SdkR.id.action_button)
        waitFor { amount.text.toString() == "$4.99" }
        // The regular amount is drawn struck through; the one-time price below shows the same
        // $4.99 because only one product is sold.
        assertTrue(amount.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        assertEquals("$4.99", page.findViewById<TextView>(SdkR.id.one_time_price_text_view).text.toString())
        assertEquals(listOf("One-time offer", "Pay once, keep premium for good."), listOf(SdkR.id.title_text_view, SdkR.id.footer_text_view).map { page.findViewById<TextView>(it).text.toString() })
        val timer = page.findViewById<TextView>(SdkR.id.header_timer_text_view)
        val before = timer.text.toString()
        // A 24-hour countdown read just after start must show 23:59:50 to 23:59:59; passing the
        // value as the message prints it if the match fails.
        assertTrue(before, Regex("23:59:5\\d").matches(before))
        waitFor { timer.text.toString() != before } // one tick a second
        // Starting at :50 or later, one tick cannot cross a minute, so the last two digits drop by
        // exactly one, e.g. 58 to 57.
        assertEquals(-1, timer.text.toString().takeLast(2).toInt() - before.takeLast(2).toInt())
        buy.performClick()
        assertEquals("premium_one_time", BillingClient.testLaunchedFlows.single().skuDetails.sku)
        // The same singleton the page listens to, so onPurchasesUpdated on it reaches the page as
        // a store update would.
        val billing = BillingManager.getInstance()
        // Response code 0 is the billing library's OK.
        val ok = BillingResult.newBuilder().setResponseCode(0).build()
        // A purchase in state 4 makes the page show its spinner and hide the buy button: the
        // pending case.
        billing.onPurchasesUpdated(ok, listOf(purchase("inapp", 4)))
        waitFor { page.findViewById<View>(SdkR.id.progressBar).visibility == View.VISIBLE }
        assertEquals(View.INVISIBLE, buy.visibility)
        // State 0, not yet acknowledged, completes the purchase; the page finishes and starts
        // MainActivity.
        billing.onPurchasesUpdated(ok, listOf(purchase("inapp", 0, acknowledged = false)))
        waitFor { page.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    /** With no product in the store: billing connects for the configured id, the product fails, the offer page shows no price, buying does nothing; unpaid. */
    @Test
    fun billingWithoutProductReportsFailure() {
        // No sell() here, so the store holds no product.
        val page = Robolectric.buildActivity(OfferPageActivity::class.java).setup().get()
        val billing = BillingManager.getInstance()
        // The product query ends in Failure while the in-app purchase query still succeeds, with
        // nothing bought.
        waitFor { billing.skuSync.value is Failure && billing.inAppSync.value is Success }
        assertTrue(billing.billingClient.isReady)
        // With no purchases the overall state is NOT_PURCHASED wrapped in Success.
        assertEquals(Success(PurchaseStatus.NOT_PURCHASED), billing.purchaseState.value)
        // With no product loaded the price text stays empty and the buy click launches no flow.
        assertEquals("", page.findViewById<TextView>(SdkR.id.text_footer).text.toString())
        page.findViewById<View>(SdkR.id.action_btn).performClick()
        assertTrue(BillingClient.testLaunchedFlows.isEmpty())
    }

    /** Purchase states: none is NOT_PURCHASED, pending PENDING, a purchase PURCHASED once acknowledged. */
    @Test
    fun purchaseStatesMapFromPlay() {
        sell()
        // A pending subscription turns the overall state to PENDING, while in-app, holding no
        // purchase, stays NOT_PURCHASED.
        purchase("subs", 4)
        val billing = BillingManager.getInstance()
        waitFor { billing.purchaseState.value == Success(PurchaseStatus.PENDING) && billing.inAppSync.value == Success(PurchaseStatus.NOT_PURCHASED) }
        // purchaseStateOf is called inside runBlocking; a state-0 purchase maps to PURCHASED even
        // while unacknowledged.
        runBlocking { assertEquals(PurchaseStatus.PURCHASED, billing.purchaseStateOf(purchase("subs", 0, acknowledged = false))) }
    }

    /** close() ends the connection and every job of the manager. */
    @Test
    fun closeStopsBilling() {
        sell()
        val billing = BillingManager.getInstance()
        // Waiting for historyFlow means the manager's startup loading has run, so close() is
        // tested on a live manager.
        waitFor { billing.historyFlow != null }
        billing.close()
        // An inactive scope means every job started in it has been cancelled.
        assertFalse(billing.scope.isActive)
        assertFalse(billing.billingClient.isReady)
    }

    /** PremiumActivity: no products by default; continue buys nothing, privacy opens its page, close and back leave. */
    @Test
    fun premiumScreenButtons() {
        // No sell(), so the screen has no product: the label reads "Lifetime" without a price and
        // continue launches nothing.
        val screen = Robolectric.buildActivity(PremiumActivity::class.java).setup().get()
        assertEquals("Lifetime", screen.lifetimeSubView.text.toString())
        screen.continueButton.performClick()
        assertTrue(BillingClient.testLaunchedFlows.isEmpty())
        screen.findViewById<View>(R.id.privacy_policy).performClick()
        assertEquals("https://www.appmaker.example/privacy-policy/", shadowOf(screen).nextStartedActivity.dataString)
        // The back press goes through the dispatcher; a second instance is needed for the close
        // button because the first is already finishing.
        screen.onBackPressedDispatcher.onBackPressed()
        assertTrue(screen.isFinishing)
        val other = Robolectric.buildActivity(PremiumActivity::class.java).setup().get()
        other.closeButton.performClick()
        assertTrue(other.isFinishing)
    }

    /** PremiumActivity lists the in-app product that billing loaded: "Lifetime <price>", and continue buys it. */
    @Test
    fun premiumScreenShowsLifetimePrice() {
        sell()
        // Waiting until the shared manager has loaded the product before the screen is created
        // means the label shows a price.
        waitFor { BillingManager.getInstance().skuSync.value is Success }
        val screen = Robolectric.buildActivity(PremiumActivity::class.java).setup().get()
        assertEquals("Lifetime $4.99", screen.lifetimeSubView.text.toString())
        screen.continueButton.performClick()
        assertEquals("premium_one_time", BillingClient.testLaunchedFlows.single().skuDetails.sku)
    }
}
