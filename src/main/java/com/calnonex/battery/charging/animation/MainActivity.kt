package com.calnonex.battery.charging.animation

import banner.BannerConfig
import banner.BannerRequest
import banner.BannerSize
import banner.BannerTarget

import callbacks.ResultCallback

import T.M_2

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.navigation.fragment.NavHostFragment

import app.core.AnalyticsAdHelper

import com.calnonex.battery.charging.animation.onboarding.OnboardingActivity

import d.m_2

import i.g_2

import animation.PrefHelper

import service.ServiceLauncher

import x6.f_2

class MainActivity : g_2() {
    private lateinit var prefHelper: PrefHelper
    private lateinit var bannerLayout : FrameLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        prefHelper = PrefHelper.getInstance(this)
        // The default is true, so a fresh install goes to onboarding. Here true means onboarding
        // still has to be shown.
        val isOnBoardingComplete = PrefHelper.preferences.getBoolean("setIsShowOb", true)
        if (isOnBoardingComplete) {
            startActivity(Intent(this@MainActivity, OnboardingActivity::class.java))
            // finish() does not return from onCreate, so the rest of the setup still runs for this
            // instance.
            finish()
        }
        m_2.a(this)
        val findViewById = findViewById<View>(R.id.mainConstraintLayout)
        f_2.d0(window, false)
        M_2.l(findViewById, ResultCallback(26))

        bannerLayout = findViewById(R.id.bannerLayout)

        val isIsBannerAdFullScreen = PrefHelper.preferences.getBoolean("setIsShowBannerAd", false)

        if(isIsBannerAdFullScreen){
            bannerLayout.visibility = View.VISIBLE
            val adSize = BannerSize.SMALL
            val config = BannerConfig(adSize)
            val request = BannerRequest(config)

            AnalyticsAdHelper.showBanner(
                context = this,
                request = BannerTarget(
                    container = bannerLayout,
                    config = request
                )
            )
        }else {
            bannerLayout.visibility = View.GONE
        }

        val isIsSheepPurchase = PrefHelper.preferences.getBoolean("setAppPurchased", false)

        // This check comes after the banner branch and overrides it. A purchased app hides the
        // banner even though the banner request was already sent.
        if(isIsSheepPurchase){
            bannerLayout.visibility = View.GONE
        }

        val navHostFragment =
            d().B(R.id.fragment2) as NavHostFragment
        // Throws unless the navigation host already has its controller at this point.
        if (navHostFragment.a == null) {
            throw IllegalStateException("NavController is not available before onCreate()")
        }

        // The service starts only if this flag was stored as true earlier. The default is false.
        val isServiceStart = PrefHelper.preferences.getBoolean("setIsServiceStart11", false)
        if (isServiceStart) {
            // start service
            ServiceLauncher.start(this)
        }
        // POST_NOTIFICATIONS is a runtime permission only from API 33. 0 is PERMISSION_GRANTED,
        // and 1 is the request code.
        if (Build.VERSION.SDK_INT >= 33) {
            if (I.d_2.checkSelfPermission(
                    this,
                    "android.permission.POST_NOTIFICATIONS"
                ) != 0
            ) {
                requestPermissions(
                    arrayOf("android.permission.POST_NOTIFICATIONS"),
                    1
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Applies the slide animation on every resume, not just on first launch.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
    }

    override fun onStart() {
        super.onStart()
        AnalyticsAdHelper.checkAppOpenAd(this, false)
    }
}
