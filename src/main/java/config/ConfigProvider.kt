/*
 * The settings are built once, on first use of ConfigProvider, and every get() caller shares them.
 */
package config

import settings.ConfigSource
import settings.UpdateSettings

object ConfigProvider {
    private val settings = UpdateSettings(ConfigSource())

    fun get(): UpdateSettings = settings
}
