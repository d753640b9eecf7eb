package app.core

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.analytics.AnalyticsManager
import app.database.MappingFunction
import app.functions.PermissionResultHandler
import app.hooks.FragmentLifecycleHook
import app.results.PermissionCallbackAdapter

/**
 * A registered [ActivityLifecycleCallbacks] that plugs several side
 * behaviours into activity lifecycle events.
 */
internal class ActivityLifecycleTracker(
    private val activityNames: Map<Class<*>, String>,
    private val onAnyActivity: MappingFunction,
    val trackFragment: MappingFunction
) : Application.ActivityLifecycleCallbacks {

    /** Fragment lifecycle callbacks registered while an activity is started. */
    private val fragmentCallbacks = FragmentLifecycleHook(this, 28)

    // Activity created
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // onAnyActivity runs on create and start; trackFragment gets null on resume, stop and
        // destroy.
        onAnyActivity.invoke(activity)

        // Kick off per-launch initialization once the activity hosting the UI shows up.
        val sessionManager = SessionManagerProvider.getInstance(activity)
        // Runs for every AppCompatActivity created, recreations after configuration changes
        // included.
        if (activity is AppCompatActivity) {
            activity.lifecycleScope.launchWhenCreated {
                RecentTaskCheckCoroutine(sessionManager, activity, activity).invoke()
            }
        }

        // On Android 13+ ask for notification permission when the main activity is created.
        val permissionHandler = PermissionResultHandler(9)
        if (activity is AppCompatActivity) {
            // Only the main activity asks, only on API 33+ where POST_NOTIFICATIONS is a runtime
            // permission, and only while it isn't granted, so it asks again on each creation until
            // granted.
            if (activity.javaClass.name == sessionManager.getMainActivityName(activity) &&
                Build.VERSION.SDK_INT >= 33 &&
                ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED
            ) {
                // registerForActivityResult must be called before the activity reaches STARTED;
                // this callback comes during onCreate, which is early enough.
                activity.registerForActivityResult(
                    ActivityResultContracts.RequestPermission(),
                    PermissionCallbackAdapter(permissionHandler, 28)
                ).launch("android.permission.POST_NOTIFICATIONS")
            }
        }

        // Activities started with the session extra continue the launch flow.
        if (activity is AppCompatActivity) {
            // The extra is set by LaunchActivityCoroutine; when it's missing, it reads as false.
            if (activity.intent.getBooleanExtra(sessionManager.extraKey, false)) {
                activity.lifecycleScope.launchWhenCreated {
                    DelayedAdShowCoroutine(sessionManager, activity).invoke()
                }
            }
        }
    }

    // Activity started
    override fun onActivityStarted(activity: Activity) {
        onAnyActivity.invoke(activity)

        // Send a screen view event. If there is a friendly name configured for
        // this activity, use it; otherwise fall back to the activity's `simpleName`.
        if (activity is AppCompatActivity) {
            // Registered on start and removed on stop, so fragment events are tracked only in
            // between; not recursive, so child fragments are skipped.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, false)
        }
        // The lookup uses the exact class, so subclasses don't inherit a parent's friendly name.
        val mapped = activityNames[activity.javaClass]
        val screenName = mapped ?: activity.javaClass.simpleName
        // The screen class is always simpleName, even when a friendly name is used.
        AnalyticsManager.trackScreen(screenName, activity.javaClass.simpleName)
    }

    // Activity stopped
    override fun onActivityStopped(activity: Activity) {
        trackFragment.invoke(null)

        // Unregister fragment lifecycle callback if this is an AppCompatActivity
        if (activity is AppCompatActivity) {
            activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
        }
    }

    // Activity resumed
    override fun onActivityResumed(activity: Activity) {
        trackFragment.invoke(null)
    }

    // Activity paused
    override fun onActivityPaused(activity: Activity) {
    }

    // Activity saved instance state
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    // Activity destroyed
    override fun onActivityDestroyed(activity: Activity) {
        trackFragment.invoke(null)
    }
}
