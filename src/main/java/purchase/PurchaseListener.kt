/*
 * It is registered enabled, so it takes every Back press while its owner is active and closes the
 * paywall instead of running the default Back.
 */
package purchase

import androidx.activity.OnBackPressedCallback
import com.calnonex.battery.charging.animation.billing.PremiumActivity

/** Back on the paywall closes it (kind 1 is the only one in use). */
class PurchaseListener(private val activity: PremiumActivity, private val kind: Int) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        activity.finish()
    }
}
