/*
 * Loads and shows banner and native ads. On each foreground start of the app process, it
 * initializes the mobile ads SDK, publishes the resulting status through a replaying shared flow,
 * registers a network callback once, and starts the free native preload unless the user has
 * purchased. Every loading step waits on that replayed status, so no ad is requested before the
 * first initialization finishes. showBanner sizes a shimmer placeholder for the placement and then
 * drives the container through Loading, Success and Failure. It either loads its own ad or follows
 * freeAdFlow.
 */
package app.ads

import ads.AdPlacement
import ads.BannerAdType
import ads.BannerSize
import ads.NativeAdType
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import base.BaseViewModel
import billing.BillingManager
import billing.PurchaseStatus
import com.calnonex.battery.charging.animation.R
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.zendavia.jedy_core_sdk.data.models.AdFormat
import com.zendavia.jedy_core_sdk.data.models.AdLoadingState
import com.zendavia.jedy_core_sdk.data.models.Failure
import com.zendavia.jedy_core_sdk.data.models.Idle
import com.zendavia.jedy_core_sdk.data.models.Loading
import com.zendavia.jedy_core_sdk.data.models.Success
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.vungle.ads.VunglePrivacySettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import network.NetworkAvailableCallback
import placeholder.BannerPlaceholder
import settings.UpdateSettings
import util.dpToPx

@Suppress("DEPRECATION")
class BannerAdViewModel(application: Application, settings: UpdateSettings) : BaseViewModel(application, settings), LifecycleEventObserver {
	/**
	 * Job of the current free native preload; it is cancelled and replaced on each start that
	 * passes the guards in startFreeLoading.
	 */
	private var statusJob: Job? = null
	private var bannerJob: Job? = null
	private var networkCallback: NetworkAvailableCallback? = null
	/**
	 * A SupervisorJob keeps one failing child from cancelling the others; this scope only hosts
	 * the stateIn sharing below.
	 */
	private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
	/**
	 * A replay of 1 keeps the latest initialization status, so awaitAdsInitialized returns at once
	 * after the first emit and suspends until then.
	 */
	private val adRequests = MutableSharedFlow<InitializationStatus>(replay = 1)
	private val freeStateFlow = MutableStateFlow<AdLoadingState>(Idle)
	private val premiumStateFlow = MutableStateFlow<AdLoadingState>(Idle)
	/**
	 * These flows are eagerly shared read-only copies of the private state flows; each starts at
	 * Idle.
	 */
	val freeAdFlow: StateFlow<AdLoadingState> = freeStateFlow.stateIn(scope, SharingStarted.Eagerly, Idle)
	val premiumAdFlow: StateFlow<AdLoadingState> = premiumStateFlow.stateIn(scope, SharingStarted.Eagerly, Idle)

	init {
		// Observes the whole app process rather than one activity, so ON_START arrives when the
		// app comes to the foreground.
		ProcessLifecycleOwner.get().lifecycle.addObserver(this)
	}

	override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
		if (event == Lifecycle.Event.ON_START) {
			source.lifecycleScope.launchWhenStarted {
				waitForNetwork()
				startPremiumLoading(source.lifecycleScope)
				startFreeLoading(source.lifecycleScope)
			}
		}
	}

	private suspend fun startPremiumLoading(ownerScope: LifecycleCoroutineScope) {
		// Skips when a load is running or has already succeeded; Idle and Failure let a later
		// start try again.
		if (premiumStateFlow.value is Loading) return
		if (premiumStateFlow.value is Success) return
		if (settings.getAdFormat() == AdFormat.BANNER) {
			// Cancelling first keeps at most one such job alive.
			bannerJob?.cancel()
			bannerJob = ownerScope.launch(Dispatchers.Default) {
				awaitAdsInitialized()
			}
		}
	}

	private suspend fun startFreeLoading(ownerScope: LifecycleCoroutineScope) {
		if (freeStateFlow.value is Loading) return
		if (freeStateFlow.value is Success) return
		// -1 disables the free ads
		if (settings.getNativeAdCount() != -1) {
			// Reads the billing state once; a purchase made later does not cancel a preload that
			// has already started.
			val purchaseState = BillingManager.getInstance().purchaseState.value
			if (purchaseState is Success && purchaseState.data == PurchaseStatus.PURCHASED) {
				// Sets Failure only when the state is not one already, so repeated starts while
				// purchased do not push new Failure objects to collectors.
				if (freeStateFlow.value !is Failure) {
					freeStateFlow.value = Failure(IllegalStateException("Not free status"))
				}
			} else {
				statusJob?.cancel()
				statusJob = ownerScope.launch(Dispatchers.IO) {
					awaitAdsInitialized()
					// Loading is set only after initialization, so observers keep seeing Idle
					// while the SDK is still starting.
					freeStateFlow.value = Loading
					freeStateFlow.value = loadNativeAd(appContext, settings.getNativeAdUnitId())
				}
			}
		}
	}

	/**
	 * Success removes only the placeholder, which leaves room for the caller to add the ad view.
	 * Loading clears the container and shows the shimmering placeholder. Failure clears
	 * everything, and Idle changes nothing.
	 */
	private fun applyLoadingState(container: ViewGroup, placeholder: BannerPlaceholder, adLoadingState: AdLoadingState) {
		when (adLoadingState) {
			is Success -> {
				placeholder.adView.shimmer.stopShimmer()
				container.removeView(placeholder)
			}

			is Loading -> {
				container.removeAllViews()
				container.addView(placeholder)
				placeholder.adView.shimmer.startShimmer()
			}

			is Failure -> {
				placeholder.adView.shimmer.stopShimmer()
				container.removeAllViews()
			}

			is Idle -> {}
		}
	}

	/**
	 * Returns as soon as initialization completes and the callback is registered; it does not
	 * suspend until a network appears.
	 */
	private suspend fun waitForNetwork() {
		// Each ON_START runs MobileAds.initialize again and emits its status before the network
		// callback is registered (on the first start).
		adRequests.emit(initializeAds())
		val connectivityManager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
		// LOWPAN and WIFI_AWARE are added only on the API levels that define them.
		val networkRequest = NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET).addTransportType(NetworkCapabilities.TRANSPORT_VPN).addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH).apply {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
				addTransportType(NetworkCapabilities.TRANSPORT_LOWPAN)
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				addTransportType(NetworkCapabilities.TRANSPORT_WIFI_AWARE)
			}
		}.build()
		// Registered once: every later ON_START comes here again.
		if (networkCallback == null) {
			networkCallback = NetworkAvailableCallback {
				onNetworkAvailable()
			}
			connectivityManager.registerNetworkCallback(networkRequest, networkCallback!!)
		}
	}

	private suspend fun awaitAdsInitialized() {
		// first() on the replaying flow returns the last status immediately, or suspends until
		// initializeAds has emitted once.
		adRequests.first()
	}

	/**
	 * Views are changed inside collect, which runs in the caller's context, so this must be called
	 * from the main thread.
	 */
	suspend fun showBanner(context: Context, owner: LifecycleOwner, adPlacement: AdPlacement, adViewContainer: ViewGroup) {
		val adType = adPlacement.settings.adType
		val placeholder = BannerPlaceholder(context).apply {
			// Listed native layouts get fixed dp heights, the screen height or the container's
			// current height. Any other layout is inflated and measured unconstrained, so its
			// natural height is used.
			val height = when (adType) {
				is NativeAdType -> when (adType.layout) {
					R.layout.layout_native_small -> context.dpToPx(120)
					2131558514 -> context.dpToPx(350)
					2131558504 -> context.resources.displayMetrics.heightPixels
					2131558507 -> context.dpToPx(72)
					// This is 0 if the container has not been laid out yet.
					2131558509 -> adViewContainer.height
					else -> LayoutInflater.from(this.context).inflate(adType.layout, null).apply {
						measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
					}.measuredHeight
				}

				is BannerAdType -> when (adType.size) {
					BannerSize.SMALL -> context.dpToPx(50)
					BannerSize.MEDIUM -> context.dpToPx(250)
					BannerSize.LARGE -> context.dpToPx(100)
				}
			}
			setCustomHeight(height)
		}
		when (adType) {
			is BannerAdType -> {
				val adView = loadAdView(context, adPlacement, adType)
				val configuredUnitId = adPlacement.settings.adUnitId
				// A null or empty placement id falls back to the configured banner id, while the
				// native branch below falls back only on null.
				val unitId = if (!configuredUnitId.isNullOrEmpty()) configuredUnitId else settings.getBannerAdUnitId()
				// Emits Loading first, then Success right after loadAd is called. An exception
				// while setting the id or loading becomes Failure.
				flow<AdLoadingState> {
					adView.adUnitId = unitId
					adView.loadAd(AdRequest.Builder().build())
					emit(Success(adView))
				}.onStart {
					emit(Loading)
				}.catch {
					emit(Failure(it))
				}.collect { state ->
					applyLoadingState(adViewContainer, placeholder, state)
					if (state is Success) {
						// The view is added after applyLoadingState has removed the placeholder,
						// so the container ends up holding only the ad view.
						adViewContainer.addView(adView)
					}
				}
			}

			is NativeAdType -> {
				val adView = LayoutInflater.from(adPlacement.view.context).inflate(adType.layout, null)
				// Layouts that are not a TemplateView return early and leave the container
				// untouched.
				if (adView !is TemplateView) return
				// Without useAdView the placement loads its own native ad; with it, the view
				// follows the shared freeAdFlow preload.
				if (!adType.useAdView) {
					// no unit id in the placement: fall back to the configured one
					val unitId = adPlacement.settings.adUnitId ?: settings.getNativeAdUnitId()
					flow<AdLoadingState> {
						emit(loadNativeAd(context, unitId))
					}.onStart {
						emit(Loading)
					}.catch {
						emit(Failure(it))
					}.collect { state ->
						applyLoadingState(adViewContainer, placeholder, state)
						if (state is Success) {
							// In this branch Success comes only from loadNativeAd, which wraps a
							// NativeAd, so the cast holds.
							adView.setNativeAd(state.data as NativeAd)
							adViewContainer.addView(adView)
						}
					}
					return
				}
				// The template is bound on every Success, including one already held when
				// collection begins, while the owner is at least CREATED.
				owner.lifecycleScope.launchWhenCreated {
					freeAdFlow.collect { state ->
						if (state is Success) {
							adView.setNativeAd(state.data as NativeAd)
						}
					}
				}
				// The template is shown at once, before any ad is bound, and this path uses no
				// placeholder.
				adViewContainer.removeAllViews()
				adViewContainer.addView(adView)
			}
		}
	}

	/**
	 * Builds and sizes the AdView without requesting an ad, and returns only after initialization
	 * has completed.
	 */
	suspend fun loadAdView(context: Context, adPlacement: AdPlacement, page: BannerAdType): AdView {
		val adView = AdView(context).apply {
			val adSize = when (page.size) {
				BannerSize.SMALL -> {
					with(adPlacement.view) {
						val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
						// The window manager's display, not context.display, which only a display-bound context has.
						val display = windowManager.defaultDisplay
						val outMetrics = DisplayMetrics()
						display.getMetrics(outMetrics)
						val density = outMetrics.density
						// an unmeasured view falls back to the screen width
						val widthPixels = if (width == 0) {
							outMetrics.widthPixels.toFloat()
						} else {
							width.toFloat()
						}
						// Adaptive sizes take dp, so for example 1080 px at density 2.625 gives
						// 411 dp.
						val adWidth = (widthPixels / density).toInt()
						AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
					}
				}

				// MEDIUM and LARGE use fixed SDK sizes regardless of the view width.
				BannerSize.MEDIUM -> AdSize.MEDIUM_RECTANGLE
				BannerSize.LARGE -> AdSize.LARGE_BANNER
			}
			setAdSize(adSize)
		}
		withContext(Dispatchers.Main) {
			awaitAdsInitialized()
		}
		return adView
	}

	/**
	 * Turns the callback-based AdLoader into a suspend call: a native ad resumes with Success, and
	 * a load error resumes with Failure.
	 */
	private suspend fun loadNativeAd(context: Context, unitId: String): AdLoadingState = suspendCoroutine { continuation ->
		val adLoader = AdLoader.Builder(context, unitId).forNativeAd { ad: NativeAd ->
			continuation.resume(Success(ad))
		}.withAdListener(object : AdListener() {
			override fun onAdFailedToLoad(adError: LoadAdError) {
				continuation.resume(Failure(IllegalStateException(adError.message)))
			}
		}).withNativeAdOptions(NativeAdOptions.Builder().build()).build()
		adLoader.loadAd(AdRequest.Builder().build())
	}

	/**
	 * Suspends until the SDK reports its status; it runs again on each ON_START.
	 */
	suspend fun initializeAds(): InitializationStatus = suspendCoroutine { continuation ->
		MobileAds.initialize(appContext) { status ->
			continuation.resume(status)
		}
	}

	fun updateConsent(activity: AppCompatActivity, authStatus: Int, update: () -> Unit) {
		val mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK()
		// Only a status of 3 yields consent 1; every other value gives 0.
		val consent = if (authStatus == 3) 1 else 0
		mBridgeSDK.setConsentStatus(activity, consent)
		// Do-not-track is set to the inverse of consent.
		mBridgeSDK.setDoNotTrackStatus(consent == 0)
		VunglePrivacySettings.setGDPRStatus(consent != 0, "v1.0.0")
		VunglePrivacySettings.setCCPAStatus(consent != 0)
		// When isInitialized is false, update runs once the first initialization status is
		// available.
		if (!isInitialized) {
			activity.lifecycleScope.launch {
				awaitAdsInitialized()
				update()
			}
		}
	}

	companion object
}
