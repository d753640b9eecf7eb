package settings

import android.content.Context

/** The product ids to sell, kept in the "billing" preferences file; none is set by default. */
class BillingPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("billing", Context.MODE_PRIVATE)

    fun getSubscriptionSku(): String = prefs.getString("subscription_sku", null) ?: ""

    fun getInAppSku(): String = prefs.getString("inapp_sku", null) ?: ""
}
