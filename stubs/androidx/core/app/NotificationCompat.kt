// Stand-in for AndroidX core NotificationCompat (AAR, not linkable here): builds through Notification.Builder.
@file:Suppress("DEPRECATION")
package androidx.core.app

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.net.Uri

/**
 * Needs API 26 for the channel constructor of Notification.Builder, where NotificationCompat also
 * runs on older releases.
 */
class NotificationCompat {
    class Builder(context: Context, channelId: String) {
        private val b = Notification.Builder(context, channelId)
        fun setContentTitle(title: CharSequence?) = apply { b.setContentTitle(title) }
        fun setContentText(text: CharSequence?) = apply { b.setContentText(text) }
        fun setSmallIcon(icon: Int) = apply { b.setSmallIcon(icon) }
        fun setContentIntent(intent: PendingIntent?) = apply { b.setContentIntent(intent) }
        fun setFullScreenIntent(intent: PendingIntent?, highPriority: Boolean) = apply { b.setFullScreenIntent(intent, highPriority) }
        fun setPriority(priority: Int) = apply { b.setPriority(priority) }
        fun setColor(color: Int) = apply { b.setColor(color) }
        fun setAutoCancel(autoCancel: Boolean) = apply { b.setAutoCancel(autoCancel) }
        fun setSound(sound: Uri?) = apply { b.setSound(sound) }
        fun setCategory(category: String?) = apply { b.setCategory(category) }
        fun setVisibility(visibility: Int) = apply { b.setVisibility(visibility) }
        fun build(): Notification = b.build()
    }

    companion object {
        const val PRIORITY_DEFAULT = 0
        const val PRIORITY_HIGH = 1
        const val PRIORITY_MAX = 2
        const val VISIBILITY_PUBLIC = 1
    }
}
