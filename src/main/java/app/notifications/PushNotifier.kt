/*
 * Provides an app-wide coroutine scope and a notifier that makes sure its notification channel
 * exists as soon as the notifier is constructed.
 */
package app.notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** Application-wide scope for work that may outlive a component. */
object AppScope : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Default)

data class NotificationStyle(val iconRes: Int, val color: Int)

/** Posts push messages on their own channel, created here if missing. */
class PushNotifier(val context: Context) {
    val channelId = "push_messages"
    val notificationId = 1001
    val notificationManager: NotificationManager = context.getSystemService(NotificationManager::class.java)

    init {
        // Channels persist on the device, so later constructions find the channel and skip
        // creating it.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            notificationManager.createNotificationChannel(
                NotificationChannel(channelId, "Messages", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
    }
}
