/*
 * Replaces the current activity with the one named by className, passing showOnFinish under the
 * session manager's extra key, and records first launch as done in the data store when it is not
 * yet done.
 */
package app.core

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.settings.update.PreferencesUpdate
import com.zendavia.jedy_core_sdk.data.sources.local.datastore.JedyDataStore

internal class LaunchActivityCoroutine(
    private val activity: AppCompatActivity,
    private val className: String,
    private val sessionManager: SessionManager,
    private val showOnFinish: Boolean
) {
    suspend operator fun invoke() {
        // Class.forName throws if className does not name a loadable class.
        val intent = Intent(activity, Class.forName(className))
        intent.putExtra(sessionManager.extraKey, showOnFinish)
        activity.startActivity(intent)
        val repository = sessionManager.settingsRepository
        if (!repository.isFirstLaunchDone()) {
            JedyDataStore.get(repository.context).updateData(PreferencesUpdate(2))
        }
        // finish runs last, after the new activity is requested and the store update has finished.
        activity.finish()
    }
}
