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
import com.zendavia.jedy_core_sdk.data.models.Loading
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
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    @After
    fun clearBilling() {
        PrefHelper.getInstance(app).preferences.edit().clear().commit()
        BillingManager.instance?.close()
        BillingManager.instance = null
        BillingClient.testProducts.clear()
        BillingClient.testPurchases.clear()
        BillingClient.testLaunchedFlows.clear()
    }

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(what())
    }

    private fun sell(key: String, sku: String, trial: String = "") {
        app.getSharedPreferences("billing", 0).edit().putString(key, sku).commit()
        val type = if (key == "inapp_sku") "inapp" else "subs"
        BillingClient.testProducts.add(SkuDetails("""{"productId":"$sku","type":"$type","price":"$4.99","freeTrialPeriod":"$trial"}"""))
    }

    private fun purchase(type: String, state: Int, acknowledged: Boolean = true) = Purchase(
        """{"purchaseState":$state,"purchaseToken":"t","acknowledged":$acknowledged}""", ""
    ).also { BillingClient.testPurchases[type] = listOf(it) }

    /** Taps the link over [label] and returns the address it opened. */
    private fun TextView.link(label: String): String? {
        val s = text as Spanned
        s.getSpans(0, s.length, ClickableSpan::class.java).single { s.substring(s.getSpanStart(it), s.getSpanEnd(it)) == label }.onClick(this)
        return shadowOf(app).nextStartedActivity?.dataString
    }

    /** Home's premium button opens the offer page; unpaid and with no product, buying does nothing, close leaves. */
    @Test
    fun homePremiumButtonOpensOfferPage() {
        PrefHelper.preferences.edit().putBoolean("setIsShowOb", false).commit()
        val main = StartApp.launch()
        // Unpaid: the free native ad is requested (the ads stand-in never fills), not refused as "Not free status".
        val nativeAd = AppOpenAdManager.viewModel!!.freeAdFlow
        waitFor { nativeAd.value is Failure }
        assertEquals("No fill.", (nativeAd.value as Failure).error.message)
        main.findViewById<View>(R.id.premBtnCv).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(OfferPageActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(OfferPageActivity::class.java, intent).setup().get()
        waitFor { BillingManager.instance?.skuSync?.value is Failure }
        val terms = page.findViewById<TextView>(SdkR.id.subtitle)
        assertEquals("By continuing you accept the Terms.", terms.text.toString())
        assertEquals("https://www.appmaker.example/privacy-policy/", terms.link("Terms"))
        assertEquals("https://support.google.com/googleplay/answer/7018481", page.findViewById<TextView>(SdkR.id.text_agreement).link("Google Play"))
        assertEquals(listOf("No ads", "All charging animations", "All wallpapers"), StartApp.texts(page.findViewById(SdkR.id.recyclerView)))
        assertEquals(View.GONE, page.findViewById<View>(SdkR.id.title).visibility)
        page.findViewById<View>(SdkR.id.action_btn).performClick()
        assertTrue(BillingClient.testLaunchedFlows.isEmpty())
        page.findViewById<View>(SdkR.id.back_btn).performClick()
        assertTrue(page.isFinishing)
    }

    /** A product with a trial: its price shows, the purchase button starts its flow, "limited version" leaves. */
    @Test
    fun offerPageBuysLoadedProduct() {
        sell("subscription_sku", "premium_month", trial = "P3D")
        val intent = Intent(app, OfferPageActivity::class.java).putExtra(OfferPageActivity.ARG_MANUAL_START, true)
        val controller = Robolectric.buildActivity(OfferPageActivity::class.java, intent).setup()
        val page = controller.get()
        waitFor { page.findViewById<TextView>(SdkR.id.text_footer).text.toString() == "$4.99" }
        controller.pause().stop().start().resume() // the trial is read each time the page starts
        page.findViewById<View>(SdkR.id.action_btn).performClick()
        assertEquals("premium_month", BillingClient.testLaunchedFlows.single().skuDetails.sku)
        assertEquals(View.GONE, page.findViewById<View>(SdkR.id.back_btn).visibility)
        page.findViewById<View>(SdkR.id.title).performClick()
        assertTrue(page.isFinishing)
    }

    /** The one-time page (opened by its intent): struck-through price, purchase flow, spinner while pending, leaves once bought. */
    @Test
    fun oneTimePageFollowsPurchase() {
        sell("inapp_sku", "premium_onetime")
        val page = Robolectric.buildActivity(OfferOneTimePageActivity::class.java, Intent(app, OfferOneTimePageActivity::class.java)).setup().get()
        val amount = page.findViewById<TextView>(SdkR.id.subtitle_text_view)
        val buy = page.findViewById<View>(SdkR.id.action_button)
        waitFor { amount.text.toString() == "$4.99" }
        assertTrue(amount.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        buy.performClick()
        assertEquals("premium_onetime", BillingClient.testLaunchedFlows.single().skuDetails.sku)
        val billing = BillingManager.getInstance()
        val ok = BillingResult.newBuilder().setResponseCode(0).build()
        billing.onPurchasesUpdated(ok, listOf(purchase("inapp", 4)))
        waitFor { page.findViewById<View>(SdkR.id.progressBar).visibility == View.VISIBLE }
        assertEquals(View.INVISIBLE, buy.visibility)
        billing.onPurchasesUpdated(ok, listOf(purchase("inapp", 0, acknowledged = false)))
        waitFor { page.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    /** With no SKU configured billing never connects: product, subscription and in-app hold the failure; unpaid. */
    @Test
    fun billingWithoutSkuReportsFailure() {
        val billing = BillingManager.getInstance()
        waitFor { billing.inAppSync.value is Failure }
        assertEquals("Sku is not available", (billing.skuSync.value as Failure).error.message)
        assertTrue(billing.subsSync.value is Failure)
        assertEquals(Loading, billing.historySync.value)
        assertFalse(billing.billingClient.isReady)
        assertFalse(billing.purchaseState.value == Success(PurchaseStatus.PURCHASED))
    }

    /** Purchase states: none is NOT_PURCHASED, pending PENDING, a purchase PURCHASED once acknowledged. */
    @Test
    fun purchaseStatesMapFromPlay() {
        sell("subscription_sku", "premium_month")
        purchase("subs", 4)
        val billing = BillingManager.getInstance()
        waitFor { billing.purchaseState.value == Success(PurchaseStatus.PENDING) }
        assertEquals(Success(PurchaseStatus.NOT_PURCHASED), billing.inAppSync.value)
        runBlocking { assertEquals(PurchaseStatus.PURCHASED, billing.purchaseStateOf(purchase("subs", 0, acknowledged = false))) }
    }

    /** close() ends the connection and every job of the manager. */
    @Test
    fun closeStopsBilling() {
        sell("subscription_sku", "premium_month")
        val billing = BillingManager.getInstance()
        waitFor { billing.historyFlow != null }
        billing.close()
        assertFalse(billing.scope.isActive)
        assertFalse(billing.billingClient.isReady)
    }

    /** PremiumActivity: no products by default; continue buys nothing, privacy opens its page, close and back leave. */
    @Test
    fun premiumScreenButtons() {
        val screen = Robolectric.buildActivity(PremiumActivity::class.java).setup().get()
        assertEquals("Lifetime", screen.lifetimeSubView.text.toString())
        screen.continueButton.performClick()
        assertTrue(BillingClient.testLaunchedFlows.isEmpty())
        screen.findViewById<View>(R.id.privacy_policy).performClick()
        assertEquals("https://www.appmaker.example/privacy-policy/", shadowOf(screen).nextStartedActivity.dataString)
        screen.onBackPressedDispatcher.onBackPressed()
        assertTrue(screen.isFinishing)
        val other = Robolectric.buildActivity(PremiumActivity::class.java).setup().get()
        other.closeButton.performClick()
        assertTrue(other.isFinishing)
    }
}
