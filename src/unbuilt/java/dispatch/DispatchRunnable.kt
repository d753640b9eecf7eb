/*
 * Runs one deferred delivery, chosen by kind. Each case casts target and data to the types it
 * expects. Kind 2 gives a result value to a registered callback or stores it for later. Kind 3
 * turns a send-intent failure into a result intent. The other kinds forward id and data to a
 * listener, an ad placer or a scroll callback.
 */
package dispatch

import activity.ResultRegistry
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import browser.ScrollCallback
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import contract.Holder
import java.io.Serializable

class DispatchRunnable(
    @JvmField val target: Any,
    @JvmField val id: Int,
    @JvmField val kind: Int,
    @JvmField val data: Any?
) : Runnable {
    override fun run() {
        // Any kind other than 0 to 3 goes to the scroll callback, so an unexpected kind fails with
        // a ClassCastException unless the target happens to be a ScrollCallback.
        when (kind) {
            0 -> {
                val dest = target as Wrapper
                val listener = dest.delegate as Listener
                listener.deliver(id, data as Serializable?)
            }
            1 -> {
                val adData = data as Collection<*>?
                MaxAdPlacer.b(target as MaxAdPlacer, id, adData)
            }
            2 -> {
                val adResult = data as Holder
                val value = adResult.value as Serializable?
                val registry = target as ResultRegistry
                // An id with no request-code mapping is ignored.
                val key = registry.requestCodes.get(id)
                if (key != null) {
                    val info = registry.keyToInfo.get(key)
                    // With no callback for the key, the value moves from pendingResults to
                    // storedResults. With a callback, it is delivered only if removing the key
                    // from launchedKeys succeeds, so a repeat result for the same key is dropped
                    // until the key is added again.
                    if (info?.callback == null) {
                        registry.pendingResults.remove(key)
                        registry.storedResults.put(key, value)
                    } else {
                        val callback = info.callback!!
                        if (registry.launchedKeys.remove(key)) {
                            callback.onActivityResult(value)
                        }
                    }
                }
            }
            3 -> {
                // The failure is not thrown. It is reported through dispatchResult with result
                // code 0 and an intent carrying the exception as an extra.
                val exception = data as IntentSender.SendIntentException?
                val intent = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception)
                (target as ResultRegistry).dispatchResult(id, 0, intent)
            }
            else -> {
                (target as ScrollCallback).onGreatestScrollPercentageIncreased(id, data as Bundle?)
            }
        }
    }
}
