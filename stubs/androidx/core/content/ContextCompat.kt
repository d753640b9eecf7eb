// Stand-in for AndroidX core ContextCompat (AAR, not linkable here).
package androidx.core.content

import android.content.Context
import android.content.Intent

/**
 * startForegroundService calls the API 26 method directly, where AndroidX falls back to
 * startService on older releases.
 */
object ContextCompat {
    @JvmStatic fun checkSelfPermission(context: Context, permission: String) = context.checkSelfPermission(permission)
    @JvmStatic fun getColor(context: Context, id: Int) = context.getColor(id)
    @JvmStatic fun getDrawable(context: Context, id: Int) = context.getDrawable(id)
    @JvmStatic fun <T> getSystemService(context: Context, serviceClass: Class<T>): T? = context.getSystemService(serviceClass)
    @JvmStatic fun startForegroundService(context: Context, intent: Intent) { context.startForegroundService(intent) }
}
