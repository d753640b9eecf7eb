/*
 * Runs whether or not the fetch succeeded, and copies whatever values remoteConfig holds at that
 * moment.
 */
package shared

import android.util.Log
import animation.PrefHelper
import com.calnonex.battery.charging.animation.activity.SplashActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Kind 7: after the remote-config fetch, copies the ad switches it holds into the app settings. */
class TaskCompleteListener(
    private val kind: Int,
    private val activity: SplashActivity,
    private val remoteConfig: FirebaseRemoteConfig
) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        Log.d("RemoteConfig", "fetch done, successful=${task.isSuccessful}")
        // One editor serves all three keys and is applied once, after the loop.
        val editor = PrefHelper.getInstance(activity).preferences.edit()
        for (key in listOf("setIsShowBannerAd", "setIsShowNativeAd", "setIsShowRewardAd")) {
            val value = remoteConfig.getString(key)
            // An empty string, which FirebaseRemoteConfig returns for an unknown key, leaves the
            // stored flag as it is. Any other value gives true only when it is "true" in any
            // letter case.
            if (value.isNotEmpty()) editor.putBoolean(key, value.toBoolean())
        }
        editor.apply()
    }
}
