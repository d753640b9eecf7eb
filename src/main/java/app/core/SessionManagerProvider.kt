/*
 * Lazily builds one SessionManager per process with double-checked locking, holding the
 * application context rather than the caller's context.
 */
package app.core

import android.content.Context
import app.settings.update.SettingsRepositoryProvider

object SessionManagerProvider {
    @Volatile
    private var instance: SessionManager? = null

    fun getInstance(context: Context): SessionManager {
        return instance ?: synchronized(this) {
            instance ?: SessionManager(context.applicationContext, SettingsRepositoryProvider.get()).also { instance = it }
        }
    }
}
