/*
 * Hosts the one-time offer page: the activity holds public view references and a lazily created
 * OfferViewModel. The page work is done by setUpOneTimePage and oneTimePageBillingInit, each
 * handed the activity from a lifecycle-bound coroutine. launchNextScreen marks the view model's
 * state true and passes navigation to SessionManager.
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
import app.offer.OfferViewModel
import app.offer.oneTimePageBillingInit
import app.offer.setUpOneTimePage
import androidx.appcompat.app.AppCompatActivity

class OfferOneTimePageActivity : AppCompatActivity() {
    companion object {
        val ARG_FROM_SPLASH_SCREEN: String = OfferOneTimePageActivity::class.java.name + ".ARG_FROM_SPLASH_SCREEN"
    }

    /**
     * None of these lateinit views is assigned in this class; reading one before it is assigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var offerOneTimePageSwipeToRefresh: SwipeRefreshLayout
    lateinit var offerOneTimePageCloseBtn: View
    lateinit var offerOneTimePagePurchaseBtn: Button
    var progressBar: ProgressBar? = null
    lateinit var titleText: TextView
    lateinit var offerOneTimePagePurchaseAmountText: TextView
    lateinit var footerText: TextView
    lateinit var offerOneTimePageFeaturesList: RecyclerView
    var offerOneTimePagePurchaseAmountOneTimeText: TextView? = null
    var offerOneTimePageHeaderSubtitleText: TextView? = null
    val viewModelLazy = viewModels<OfferViewModel>()

    val viewModel: OfferViewModel
        get() = viewModelLazy.value

    fun launchNextScreen() {
        viewModel.state.value = true
        SessionManager.get(this).launch(
            activity = this,
            fromSplashScreen = intent.getBooleanExtra(ARG_FROM_SPLASH_SCREEN, false),
            manualStart = false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launchWhenCreated { setUpOneTimePage(this@OfferOneTimePageActivity) }
        // This block waits until the lifecycle reaches STARTED and suspends whenever it falls
        // below it. Both coroutines are cancelled when the activity is destroyed.
        lifecycleScope.launchWhenStarted { oneTimePageBillingInit(this@OfferOneTimePageActivity) }
    }
}
