package com.zendavia.jedy_core_sdk.ui

import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.d0_2
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.SessionManager
import app.offer.OfferViewModel
import app.offer.OneTimePageBillingInit
import app.offer.OneTimePageSetupCoroutine
import i.g_2

class OfferOneTimePageActivity : g_2() {
    companion object {
        val ARG_FROM_SPLASH_SCREEN: String = OfferOneTimePageActivity::class.java.name + ".ARG_FROM_SPLASH_SCREEN"
    }

    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var backButton: ImageButton? = null
    var actionButton: Button? = null
    var progressBar: ProgressBar? = null
    var titleText: TextView? = null
    var subtitleText: TextView? = null
    var footerText: TextView? = null
    var recyclerView: RecyclerView? = null
    /**
     * The view model is created on first access, which must come after the activity is attached.
     */
    val viewModelLazy = viewModels<OfferViewModel>()

    val viewModel: OfferViewModel
        get() = viewModelLazy.value

    /**
     * Sets the view model state first, then hands navigation to SessionManager. This page never
     * reports a manual start. A missing splash extra reads as false.
     */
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
        // Both jobs start only after super.onCreate has finished, so the activity is initialised
        // before either runs.
        d0_2.f(this).a(OneTimePageSetupCoroutine(this, null))
        d0_2.f(this).b(OneTimePageBillingInit(this, null))
    }
}
