/*
 * Turns Firebase messages that carry a notification payload into a local notification and passes
 * refreshed push tokens to a background task. A lazily built PushNotifier supplies the context,
 * channel, manager and id. The manifest's default icon and color style the notification, which is
 * posted only if the user currently allows it. Data-only messages do nothing here.
 */
package com.zendavia.jedy_core_sdk.providers.firebase

import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.messaging.NewTokenTask
import app.messaging.ServiceComponentProvider
import app.notifications.AppScope
import app.notifications.NotificationStyle
import app.notifications.PushNotifier
import com.zendavia.jedy_core_sdk.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.launch

class JedyMessagingService : FirebaseMessagingService() {

    /**
     * Each component is produced by a ServiceComponentProvider initializer the first time value is
     * read. Mode NONE adds no locking, so two threads reading an uninitialized value at once could
     * each run the initializer.
     */
    val firstLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, ServiceComponentProvider(this, 0))
    val notifierLazy: Lazy<Any> = lazy(LazyThreadSafetyMode.NONE, ServiceComponentProvider(this, 1))

    override fun onMessageReceived(message: RemoteMessage) {
        message.notification?.let {
            // The cast throws ClassCastException if the provider built with 1 yields anything but
            // a PushNotifier.
            val notifier = notifierLazy.value as PushNotifier
            val title = it.title ?: ""
            val body = it.body ?: ""
            val context = notifier.context
            // Small icon and accent color declared for Firebase notifications in the manifest
            val style = runCatching {
                val metaData = context.packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    .metaData
                val icon = metaData?.getInt("com.google.firebase.messaging.default_notification_icon", 0)?.takeIf { it != 0 }
                val color = metaData?.getInt("com.google.firebase.messaging.default_notification_color", 0)
                // A missing icon (0) gives no style; any failure inside this block, such
                // as an unresolvable color, yields a null style.
                if (icon != null && color != null) {
                    NotificationStyle(icon, ContextCompat.getColor(context, color))
                } else {
                    null
                }
            }.getOrNull()

            val builder = NotificationCompat.Builder(notifier.context, notifier.channelId)
                .setContentTitle(title)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setSmallIcon(style?.iconRes ?: R.drawable.ic_logo)
            if (style != null) {
                builder.setColor(style.color)
            }
            builder.setAutoCancel(true)
            val notification = builder.build()

            // Below API 33 notifications count as disabled when any channel or its group is blocked
            val canPost = if (Build.VERSION.SDK_INT >= 33) {
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            } else {
                val manager = NotificationManagerCompat.from(context)
                // NotificationManagerCompat lists no channels below API 26, so there
                // areNotificationsEnabled alone decides. On API 30, one channel at IMPORTANCE_NONE
                // makes none() false and blocks posting.
                manager.areNotificationsEnabled() && manager.notificationChannels.none { channel ->
                    val sdk = Build.VERSION.SDK_INT
                    (sdk >= 26 && channel.importance == NotificationManager.IMPORTANCE_NONE) ||
                        (sdk >= 28 && manager.getNotificationChannelGroup(channel.group)?.isBlocked == true)
                }
            }
            if (!canPost) {
                Log.e("NotificationsManager", "Unable to send notification disabled by user")
                return
            }

            // Posting with an id that is already shown replaces that notification instead of
            // adding a second one.
            notifier.notificationManager.notify(notifier.notificationId, notification)
        }
    }

    override fun onNewToken(token: String) {
        // The task is launched and not awaited, so onNewToken returns before the token is handled.
        AppScope.launch { NewTokenTask(this@JedyMessagingService, token).run() }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
