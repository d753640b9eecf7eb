/*
 * Static helpers that Java can call: wrap one string in a read-only list, or start the
 * charger-watching service through ServiceStarter.
 */
package helpers

import android.app.Activity
import service.ServiceStarter

object AppHelper {
    @JvmStatic
    fun toSingletonList(s: String): List<String> = listOf(s)

    /** With overlay drawing allowed, the charging screen service can run: start it. */
    @JvmStatic
    fun onOverlayGranted(activity: Activity) = ServiceStarter.start(activity)
}
