/*
 * Loads an app-open ad on each call and shows it when it arrives. Nothing is cached between calls,
 * and load failures are dropped without any message.
 */
package app.ads

import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/** Holds the process's banner view model and shows app-open ads. */
object AppOpenAdManager {
    var viewModel: BannerAdViewModel? = null

    // Google's public test unit.
    private const val UNIT_ID = "ca-app-pub-3940256099942544/9257395921"

    fun showAppOpenAd(activity: AppCompatActivity, force: Boolean) {
        AppOpenAd.load(activity, UNIT_ID, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                // The load is asynchronous, so the activity may have finished by the time the ad
                // arrives; in that case the ad is never shown.
                if (!activity.isFinishing) ad.show(activity)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {}
        })
    }
}
