/*
 * Serves as the entry screen: first-time users go to onboarding, and everyone else gets the main
 * navigation UI. Stored preference flags decide onboarding, banner visibility, whether the service
 * starts and the purchase override on the banner. Each read supplies a default for a key that was
 * never written. On Android 13 and above it also asks for notification permission when it is not
 * yet granted.
 */
package com.calnonex.battery.charging.animation

import ads.AdPlacement
import ads.AdSettings
import ads.BannerAdType
import ads.BannerSize

import callbacks.SharedCallback

import androidx.core.view.ViewCompat

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.navigation.fragment.NavHostFragment

import app.core.AnalyticsAdHelper

import com.calnonex.battery.charging.animation.onboarding.OnboardingActivity

import androidx.activity.enableEdgeToEdge

import androidx.appcompat.app.AppCompatActivity

import animation.PrefHelper

import service.ServiceStarter

import androidx.core.view.WindowCompat

class MainActivity : AppCompatActivity() {
    private lateinit var prefHelper: PrefHelper
    private lateinit var bannerLayout : FrameLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // getInstance is called before any read of PrefHelper.preferences below.
        prefHelper = PrefHelper.getInstance(this)
        // Defaults to true, so on a fresh install with no stored flag the user is sent to
        // onboarding.
        val showOnboarding = PrefHelper.preferences.getBoolean("setIsShowOb", true)
        if (showOnboarding) {
            startActivity(Intent(this@MainActivity, OnboardingActivity::class.java))
            // Nothing else is set up for this finishing instance.
            finish()
            return
        }
        enableEdgeToEdge()
        val mainLayout = findViewById<View>(R.id.mainConstraintLayout)
        // With the window no longer fitting system windows, the listener on the root layout
        // receives the insets instead.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, SharedCallback(26))

        bannerLayout = findViewById(R.id.bannerLayout)

        // Defaults to false, so the banner stays hidden until the flag is stored as true.
        val showBannerAd = PrefHelper.preferences.getBoolean("setIsShowBannerAd", false)

        if(showBannerAd){
            bannerLayout.visibility = View.VISIBLE
            val adSize = BannerSize.SMALL
            val config = BannerAdType(adSize)
            val request = AdSettings(config)

            AnalyticsAdHelper.showBanner(
                context = this,
                request = AdPlacement(
                    view = bannerLayout,
                    settings = request
                )
            )
        }else {
            bannerLayout.visibility = View.GONE
        }

        val isIsSheepPurchase = PrefHelper.preferences.getBoolean("setAppPurchased", false)

        // This check comes after the banner branch and overrides it. A purchased app hides the
        // banner; showBanner sends no request for it either.
        if(isIsSheepPurchase){
            bannerLayout.visibility = View.GONE
        }

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.fragment2) as NavHostFragment
        if (navHostFragment.navController == null) {
            throw IllegalStateException("NavController is not available before onCreate()")
        }

        // Defaults to false, so the service starts only once the flag has been stored as true.
        val isServiceStart = PrefHelper.preferences.getBoolean("setIsServiceStart11", false)
        if (isServiceStart) {
            // start service
            ServiceStarter.start(this)
        }
        // POST_NOTIFICATIONS is a runtime permission from API 33 on. A result other than 0
        // (PERMISSION_GRANTED) means it is not granted yet.
        if (Build.VERSION.SDK_INT >= 33) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(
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
        // Runs on every resume, so the slide animation also applies when returning to this screen.
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left)
    }

    override fun onStart() {
        super.onStart()
        AnalyticsAdHelper.checkAppOpenAd(this, false)
    }
}
