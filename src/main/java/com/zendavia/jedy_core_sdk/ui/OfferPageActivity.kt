/*
 * Hosts the offer page with public view references, a lazily created OfferPageViewModel and one
 * launchWhenCreated coroutine running setupOfferPage. launchNextScreen sets offerState to true and
 * passes both the splash-screen and manual-start flags from the intent to SessionManager.
 */
package com.zendavia.jedy_core_sdk.ui

import android.os.Bundle
import android.widget.Button
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.SessionManager
import app.offer.setupOfferPage
import app.offer.OfferPageViewModel
import androidx.appcompat.app.AppCompatActivity

class OfferPageActivity : AppCompatActivity() {
    companion object {
        val ARG_FIRST_LAUNCH : String = OfferPageActivity::class.java.name + ".ARG_FIRST_LAUNCH"
        val ARG_FROM_SPLASH_SCREEN: String = OfferPageActivity::class.java.name + ".ARG_FROM_SPLASH_SCREEN"
        val ARG_MANUAL_START: String = OfferPageActivity::class.java.name + ".ARG_MANUAL_START"
    }

    lateinit var offerPageSwipeToRefresh: SwipeRefreshLayout
    lateinit var offerPageCloseBtn: View
    lateinit var offerPagePurchaseBtn: Button
    var progressBar: ProgressBar? = null
    lateinit var offerPageTryLimitedVersionBtn: View
    lateinit var offerPageTermsPrivacyAgreeText: TextView
    var footerText: TextView? = null
    lateinit var offerPageSubscriptionAutoRenewText: TextView
    lateinit var offerPageFeaturesList: RecyclerView
    /**
     * viewModels() creates the view model on the first read of viewModel and keeps the same
     * instance across configuration changes.
     */
    val viewModelLazy = viewModels<OfferPageViewModel>()
    val viewModel: OfferPageViewModel
        get() = viewModelLazy.value

    fun launchNextScreen() {
        viewModel.offerState.value = true
        SessionManager.get(this).launch(
            activity = this,
            fromSplashScreen = intent.getBooleanExtra(ARG_FROM_SPLASH_SCREEN, false),
            manualStart = intent.getBooleanExtra(ARG_MANUAL_START, false)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The setup coroutine starts once the lifecycle is at least CREATED and is cancelled with
        // the activity.
        lifecycleScope.launchWhenCreated { setupOfferPage() }
    }
}
