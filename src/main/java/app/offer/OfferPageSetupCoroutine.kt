/*
 * Builds the offer screen on OfferPageActivity from one suffix read from the update settings
 * service, which picks both the page layout and the feature row layout. It binds the views into
 * activity fields, sets up two link texts, and decides whether the close button or the
 * limited-version button shows. Coroutines on lifecycleScope fill the feature list and pass the
 * view model's four offer slot flows to their handlers. The views are looked up before any
 * coroutine or listener that uses them is set up.
 */
package app.offer

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.features.OfferFeaturesAdapter
import app.links.LinkTextUtils.setLinkClickableText
import app.settings.update.getUpdateSettingsService
import com.zendavia.jedy_core_sdk.R
import com.zendavia.jedy_core_sdk.data.models.LinkClickModel
import com.zendavia.jedy_core_sdk.data.models.UrlContentType
import com.zendavia.jedy_core_sdk.ui.OfferPageActivity
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

internal suspend fun OfferPageActivity.setupOfferPage() {
  val variant = getUpdateSettingsService().getSuffix()
  // An empty suffix selects the base layout; otherwise it is appended, e.g. suffix "b" gives
  // zendavia_activity_offer_page_b.
  val layoutName = if (variant.isEmpty()) {
      "zendavia_activity_offer_page"
  } else {
      "zendavia_activity_offer_page_$variant"
  }
  // getIdentifier returns 0 when no layout has this name; a suffix this build lacks falls back to
  // the base layout.
  val layoutId = resources.getIdentifier(layoutName, "layout", packageName)
      .takeIf { it != 0 } ?: R.layout.zendavia_activity_offer_page
  setContentView(layoutId)
  
  // With resolveRefs true, a reference attribute is followed down to its final value, so data
  // holds the resolved colorSecondarySDK color given to the status bar.
  val typedValue = android.util.TypedValue()
  theme.resolveAttribute(R.attr.colorSecondarySDK, typedValue, true)
  window.statusBarColor = typedValue.data

  // These activity fields are read by the coroutines and click listeners below, so they must be
  // assigned first.
  offerPageSwipeToRefresh = findViewById(R.id.loading_container)
  offerPageCloseBtn = findViewById(R.id.back_btn)
  offerPagePurchaseBtn = findViewById(R.id.action_btn)
  progressBar = findViewById(R.id.progress_bar)
  offerPageTryLimitedVersionBtn = findViewById(R.id.title)
  offerPageTermsPrivacyAgreeText = findViewById(R.id.subtitle)
  footerText = findViewById(R.id.text_footer)
  offerPageSubscriptionAutoRenewText = findViewById(R.id.text_agreement)
  offerPageFeaturesList = findViewById(R.id.recyclerView)

  lifecycleScope.launchWhenCreated {
      val template = getString(R.string.sdk_offer_bottom_text)
      val termsLabel = getString(R.string.sdk_terms)
      // The link label comes from sdk_terms, while its URL is fetched as PRIVACY_POLICY_URL from
      // the settings service.
      val termsUrl = getUpdateSettingsService().getUrl(UrlContentType.PRIVACY_POLICY_URL)
      // One link is passed, so only one part of the template is set up as clickable.
      val links = arrayOf(LinkClickModel(text = termsLabel, linkUrl = termsUrl))

      offerPageTermsPrivacyAgreeText.setLinkClickableText(
          text = template,
          clickableLinks = links,
      )
  }

  lifecycleScope.launchWhenCreated {
      val template = getString(R.string.sdk_offer_agreement_text)
      val googleLabel = getString(R.string.sdk_manage)
      val links = arrayOf(
          LinkClickModel(
              text = googleLabel,
              linkUrl = "https://support.google.com/googleplay/answer/7018481",
          )
      )

      offerPageSubscriptionAutoRenewText.setLinkClickableText(
          text = template,
          clickableLinks = links,
      )
  }

  // Turns off the pull-to-refresh gesture on this container.
  offerPageSwipeToRefresh.isEnabled = false

  lifecycleScope.launch {
      // The block runs again each time the activity reaches STARTED, so trial availability is read
      // again on every start.
      lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
          val isTrialAvailable = getUpdateSettingsService().isTrialAvailable()
          val isFirstLaunch = intent.getBooleanExtra(OfferPageActivity.ARG_FIRST_LAUNCH, false)
          // Example: not a first launch and no trial hides the limited-version button, so the
          // close button remains; any other case hides the close button. Neither button is ever
          // set back to VISIBLE.
          if (!isFirstLaunch && !isTrialAvailable) {
              offerPageTryLimitedVersionBtn.visibility = View.GONE
          } else {
              offerPageCloseBtn.visibility = View.GONE
          }
      }
  }

  // Feature rows use the same suffix as the page; a missing one falls back to the base row.
  val featureName = if (variant.isEmpty()) {
      "zendavia_item_offer_feature"
  } else {
      "zendavia_item_offer_feature_$variant"
  }
  // getIdentifier returns 0 for a missing row layout, and takeIf turns that into the base feature
  // row.
  val adapter = OfferFeaturesAdapter(resources.getIdentifier(featureName, "layout", packageName)
      .takeIf { it != 0 } ?: R.layout.zendavia_item_offer_feature)
  offerPageFeaturesList.adapter = adapter
  // collectOffers is given both the adapter and the activity, and runs once the activity is
  // created.
  lifecycleScope.launchWhenCreated {
      collectOffers(adapter, this@setupOfferPage)
  }

  offerPagePurchaseBtn.setOnClickListener {
      viewModel.startPurchaseFlow(this@setupOfferPage)
  }

  // The limited-version button and the close button both just finish the activity.
  offerPageTryLimitedVersionBtn.setOnClickListener {
      finish()
  }

  offerPageCloseBtn.setOnClickListener {
      finish()
  }

  // Each slot is collected in its own coroutine, and collection pauses while the activity is below
  // STARTED.
  lifecycleScope.launchWhenStarted {
      viewModel.offerSlotOne.collect { onOfferSlotOne(it) }
  }

  lifecycleScope.launchWhenStarted {
      viewModel.offerSlotTwo.collect { onOfferSlotTwo(it) }
  }

  lifecycleScope.launchWhenStarted {
      viewModel.offerSlotThree.collect { onOfferSlotThree(it) }
  }

  lifecycleScope.launchWhenStarted {
      viewModel.offerSlotFour.collect { onOfferSlotFour(it) }
  }
}
