package com.google.android.gms.internal.ads

import com.calnonex.battery.charging.animation.billing.PremiumActivity
import premium.BillingState

/** The paywall's purchase-result callback (an app class under this package name); nothing reports a purchase to it. */
class yi(val activity: PremiumActivity, val state: BillingState)
