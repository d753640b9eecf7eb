/*
 * Inflates the splash layout through data binding and attaches it to the splash activity, but only
 * when the repository reports the splash as not enabled.
 */
package app.core

import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.SplashBinding
import com.calnonex.battery.charging.animation.R
import com.calnonex.battery.charging.animation.activity.SplashActivity

internal class SplashInflateCoroutine(
    private val sessionManager: SessionManager,
    private val splashActivity: SplashActivity
) {
    suspend operator fun invoke() {
        if (sessionManager.settingsRepository.isSplashEnabled()) {
            return
        }
        val inflater = splashActivity.layoutInflater
        val binding = DataBindingUtil.inflate<SplashBinding>(inflater, R.layout.sdk_splash, null, false)
        val splashView = binding.root
        val content = splashActivity.findViewById<View>(android.R.id.content) as? ViewGroup
        // When the content frame is found, the splash view is added on top of the existing
        // content; otherwise it becomes the whole content view.
        if (content != null) content.addView(splashView) else splashActivity.setContentView(splashView)
    }
}
