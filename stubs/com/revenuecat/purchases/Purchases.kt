// Stand-in for RevenueCat Purchases and PurchasesConfiguration (AAR, not linkable here): nothing visible, no entitlement.
package com.revenuecat.purchases

import android.content.Context

class Purchases private constructor() {
    fun collectDeviceIdentifiers() {}

    companion object {
        @JvmStatic
        lateinit var sharedInstance: Purchases
            private set

        @JvmStatic
        fun configure(configuration: PurchasesConfiguration): Purchases = Purchases().also { sharedInstance = it }
    }
}

class PurchasesConfiguration(builder: Builder) {
    /**
     * The context and API key are never stored, unlike the real builder, which configures the SDK
     * with them.
     */
    open class Builder(context: Context, apiKey: String) {
        fun build() = PurchasesConfiguration(this)
    }
}
