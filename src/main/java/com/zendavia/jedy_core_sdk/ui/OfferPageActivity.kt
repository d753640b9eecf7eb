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
import app.offer.OfferPageSetupCoroutine
import app.offer.OfferPageViewModel
import i.g_2

class OfferPageActivity : g_2() {
    companion object {
        /**
         * Extra keys carry the class name so they cannot clash with extras meant for other
         * screens.
         */
        val ARG_FIRST_LAUNCH : String = OfferPageActivity::class.java.name + ".ARG_FIRST_LAUNCH"
        val ARG_FROM_SPLASH_SCREEN: String = OfferPageActivity::class.java.name + ".ARG_FROM_SPLASH_SCREEN"
        val ARG_MANUAL_START: String = OfferPageActivity::class.java.name + ".ARG_MANUAL_START"
    }

    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var backButton: ImageButton? = null
    var actionButton: Button? = null
    var progressBar: ProgressBar? = null
    var titleText: TextView? = null
    var subtitleText: TextView? = null
    var footerText: TextView? = null
    var descriptionText: TextView? = null
    var offersList: RecyclerView? = null
    val viewModelLazy = viewModels<OfferPageViewModel>()
    val viewModel: OfferPageViewModel
        get() = viewModelLazy.value

    /**
     * Sets the offer state first, then navigates. Unlike the one-time page, manualStart comes from
     * the intent. Both flags read as false when the extra is absent.
     */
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
        // Setup starts only after super.onCreate, once the activity is initialised.
        d0_2.f(this).a(OfferPageSetupCoroutine(this, null))
    }
}
