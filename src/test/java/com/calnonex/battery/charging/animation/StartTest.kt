package com.calnonex.battery.charging.animation

import com.calnonex.battery.charging.animation.onboarding.OnboardingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.StartApp

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /** A new install started from the launcher goes splash -> main -> onboarding, where a first run stops. */
    @Test
    fun firstStartStopsAtOnboarding() {
        val front = StartApp.launch()
        assertEquals(OnboardingActivity::class.java, front.javaClass)
        assertEquals(false, front.isFinishing)
    }
}
