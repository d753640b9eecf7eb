/*
 * Runs the onboarding screen: a full-screen, edge-to-edge window, an optional native ad, a
 * four-page ViewPager linked to a TabLayout, and skip, next and done buttons. onCreate does all of
 * the setup. It inflates the binding and sets it as the content, applies the inset padding,
 * decides on the ad, builds the slides and adapter, then attaches the listeners, each created with
 * this activity. showDoneButton swaps the next button for the done button with a slide-up
 * animation, and it needs onCreate to have assigned the buttons first. onStart asks for an
 * app-open ad each time the activity is started, and onDestroy drops the binding.
 */
package com.calnonex.battery.charging.animation.onboarding

import app.core.AnalyticsAdHelper
import ads.AdPlacement
import ads.AdSettings
import ads.NativeAdType
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.viewpager.widget.ViewPager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import com.calnonex.battery.charging.animation.R
import com.calnonex.battery.charging.animation.databinding.ActivityOnboardingBinding
import intro.OnboardingClickListener
import intro.OnboardingPagerAdapter
import intro.OnboardingSlide
import intro.OnboardingTabListener
import animation.PrefHelper
import resources.ResourceIdTable

class OnboardingActivity : AppCompatActivity() {
    /**
     * Non-null from onCreate until onDestroy. The !! uses in onCreate depend on this.
     */
    var viewBinding: ActivityOnboardingBinding? = null

    lateinit var nativeAdLayout: FrameLayout
    lateinit var prefHelper: PrefHelper
    var viewPager: ViewPager? = null
    var pagerAdapter: OnboardingPagerAdapter? = null
    var tabLayout: TabLayout? = null
    var skipButton: TextView? = null
    var nextButton: TextView? = null
    var doneButton: TextView? = null
    var slideAnimation: Animation? = null

    /**
     * Throws if it is called before onCreate has assigned nextButton and doneButton. It loads the
     * animation again on every call.
     */
    fun showDoneButton() {
        slideAnimation =
            AnimationUtils.loadAnimation(applicationContext, R.anim.slide_up)
        nextButton!!.visibility = View.GONE
        doneButton!!.visibility = View.VISIBLE
        doneButton!!.animation = slideAnimation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        viewBinding = ActivityOnboardingBinding.inflate(layoutInflater)
        setContentView(viewBinding!!.root)

        setupActivity(viewBinding!!)
        // Found with findViewById instead of the binding, which works because the content view has
        // already been set.
        nativeAdLayout = findViewById(R.id.fl_adplaceholder)
        prefHelper = PrefHelper.getInstance(this)
        // The native ad is loaded only when the isShowNativeAdClicked preference is true.
        // Otherwise its container is hidden.
        if (prefHelper.isShowNativeAdClicked) {
            AnalyticsAdHelper.loadNativeAd(
                this,
                AdPlacement(
                    nativeAdLayout,
                    AdSettings(NativeAdType(R.layout.layout_native_small, false))
                )
            )
        } else {
            nativeAdLayout.visibility = View.GONE
        }
        // Checked after the load above, which starts nothing for a purchased app; the container is
        // hidden for it too.
        if (prefHelper.isAppPurchased) {
            nativeAdLayout.visibility = View.GONE
        }

        skipButton = viewBinding!!.btnSkip
        nextButton = viewBinding!!.btnNext
        doneButton = viewBinding!!.btnDone
        tabLayout = viewBinding!!.tabLayout

        // The order of the list is the page order. The fourth page uses the love4 image, not an
        // intro image.
        val onboardingSlides =
            ArrayList<OnboardingSlide>()
        onboardingSlides.add(
            OnboardingSlide(
                this@OnboardingActivity.getString(R.string.title_onboard1),
                this@OnboardingActivity.getString(R.string.des_onboard1),
                ResourceIdTable.intro1
            )
        )
        onboardingSlides.add(
            OnboardingSlide(
                getString(R.string.title_onboard2),
                getString(R.string.des_onboard2),
                ResourceIdTable.intro2
            )
        )
        onboardingSlides.add(
            OnboardingSlide(
                getString(R.string.title_onboard3),
                getString(R.string.des_onboard3),
                ResourceIdTable.intro3
            )
        )
        onboardingSlides.add(
            OnboardingSlide(
                getString(R.string.title_onboard4),
                getString(R.string.des_onboard4),
                ResourceIdTable.love4
            )
        )
        viewPager = viewBinding!!.viewPager
        // The adapter and the tab listener below receive the same slides list, so they see the
        // same pages.
        pagerAdapter =
            OnboardingPagerAdapter().apply {
                activity = this@OnboardingActivity
                slides = onboardingSlides
            }
        viewPager?.adapter = pagerAdapter
        // setupWithViewPager builds one tab per adapter page, giving four tabs here.
        tabLayout?.setupWithViewPager(viewPager)

        tabLayout?.background = ContextCompat.getDrawable(this, R.drawable.tab_layout)
        // The skip, next and done buttons share one listener class, told apart by the codes 0, 1
        // and 2.
        skipButton?.setOnClickListener(OnboardingClickListener(this, 0))
        nextButton?.setOnClickListener(OnboardingClickListener(this, 1))
        tabLayout?.addOnTabSelectedListener(
            OnboardingTabListener(
                onboardingSlides,
                this
            )
        )
        doneButton?.setOnClickListener(OnboardingClickListener(this, 2))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the binding so the activity no longer holds its views after it is destroyed.
        viewBinding = null
    }

    override fun onStart() {
        super.onStart()
        AnalyticsAdHelper.checkAppOpenAd(this, false)
    }

    private fun setupActivity(viewBinding: ActivityOnboardingBinding) {
        enableEdgeToEdge()
        val rootView: ConstraintLayout = viewBinding.root
        WindowCompat.setDecorFitsSystemWindows(this.window, false)

        // The root's bottom padding is set to the system-bar inset, so content stays above the
        // navigation bar. The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            v.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            insets
        }
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
