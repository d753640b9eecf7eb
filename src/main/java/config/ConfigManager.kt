/*
 * A static, mutable instance slot that starts null until something assigns a ConfigManager.
 */
package config

import android.content.Context

/** Holds the application context for the config code; one per process. */
class ConfigManager(val context: Context) {
    companion object {
        var instance: ConfigManager? = null
    }
}
