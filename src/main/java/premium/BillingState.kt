/*
 * These flags are plain Java static fields through JvmField, so Java code reads and writes them
 * directly.
 */
package premium

import com.google.android.gms.internal.ads.yi

/** Paywall billing state: not ready and no purchase until a store connection reports one. */
class BillingState {
    companion object {
        @JvmField
        var isReady = false

        @JvmField
        var callback: yi? = null
    }
}
