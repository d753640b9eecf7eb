/*
 * Screen helpers: events go to AnalyticsAdHelper with no context attached, and every message
 * variant ends in one short Toast.
 */
package app.analytics

import android.content.Context
import android.view.View
import android.widget.Toast
import app.core.AnalyticsAdHelper

/** Screen-level helper: analytics events by name and short messages. */
object AnalyticsLogger {
    /**
     * The context argument is not forwarded; the helper receives null.
     */
    fun logEvent(context: Context, name: String) = AnalyticsAdHelper.logEvent(null, name)

    fun showMessage(context: Context, message: String) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

    /** The message for a view's action, shown on the view's context. */
    fun showMessage(view: View, message: String) = showMessage(view.context, message)

    fun showToast(context: Context, message: String) = showMessage(context, message)
}
