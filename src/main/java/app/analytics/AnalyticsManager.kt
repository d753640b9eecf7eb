/*
 * Fans analytics events out to a list of agents, with logcat as the only concrete agent. A
 * process-wide instance, set from outside, backs the static screen tracker. The two coroutine
 * classes each wrap a single log call so it can run from a suspend context.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Receives analytics events. */
interface AnalyticsAgent {
    fun logEvent(name: String?, params: Bundle?)
}

/** Writes events to logcat (no analytics backend is linked). */
class LogcatAgent : AnalyticsAgent {
    override fun logEvent(name: String?, params: Bundle?) {
        Log.i("Analytics", "$name $params")
    }
}

/** Forwards events to every agent on its own scope. */
class AnalyticsManager(val context: Context, val agents: List<AnalyticsAgent>) {
    /**
     * SupervisorJob keeps one failed child from cancelling the other jobs in this scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Agents run in list order on the caller's thread; an empty list drops the event.
     */
    fun log(name: String?, params: Bundle?) = agents.forEach { it.logEvent(name, params) }

    companion object {
        var instance: AnalyticsManager? = null

        /**
         * Does nothing while instance is null, so screens tracked before setup are lost.
         */
        fun trackScreen(screenName: String, screenClass: String) {
            instance?.log("screen_view", Bundle().apply {
                putString("screen_name", screenName)
                putString("screen_class", screenClass)
            })
        }
    }
}

class LogEventCoroutine(private val manager: AnalyticsManager, private val eventName: String?, private val bundle: Bundle?) {
    suspend operator fun invoke() = manager.log(eventName, bundle)
}

class LogParamEventCoroutine(
    private val manager: AnalyticsManager,
    private val eventName: String?,
    private val paramName: String?,
    private val paramValue: String
) {
    suspend operator fun invoke() = manager.log(eventName, Bundle().apply { putString(paramName, paramValue) })
}
