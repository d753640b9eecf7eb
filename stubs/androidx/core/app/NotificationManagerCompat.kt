// Stand-in for AndroidX core NotificationManagerCompat (AAR, not linkable here).
package androidx.core.app

import android.app.NotificationManager
import android.content.Context

/**
 * notificationChannels is the platform list and needs API 26, where AndroidX returns an empty list
 * on older releases.
 */
class NotificationManagerCompat private constructor(private val nm: NotificationManager) {
    fun areNotificationsEnabled() = nm.areNotificationsEnabled()
    val notificationChannels get() = nm.notificationChannels
    fun getNotificationChannelGroup(id: String?) = id?.let { nm.getNotificationChannelGroup(it) }

    companion object {
        @JvmStatic fun from(context: Context) = NotificationManagerCompat(context.getSystemService(NotificationManager::class.java))
    }
}
