/*
 * Helpers for the messaging service: a lazy factory that returns either a notifier or the
 * application context, and a task that persists the latest token.
 */
package app.messaging

import android.app.Service
import android.content.Context
import app.notifications.PushNotifier

/** Lazy parts of the messaging service: kind 1 the push notifier, otherwise the application context. */
class ServiceComponentProvider(private val service: Service, private val kind: Int) : () -> Any {
    override fun invoke(): Any = if (kind == 1) PushNotifier(service) else service.applicationContext
}

/** Keeps the newest messaging token in the "push" preferences file. */
class NewTokenTask(private val context: Context, private val token: String) {
    fun run() {
        // apply writes asynchronously, and each new token overwrites the previous one.
        context.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putString("token", token).apply()
    }
}
