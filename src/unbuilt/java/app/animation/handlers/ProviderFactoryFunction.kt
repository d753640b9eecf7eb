/*
 * Zero-argument function whose type chooses the result: type 0 returns a ViewModel provider
 * factory, type 1 returns what f6.m_2.b gives for the app preferences datastore path, and any
 * other type calls d on a t0.l_2 and returns Unit.
 */
package app.animation.handlers

import android.content.Context
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.calnonex.battery.charging.animation.ui.SelectAnimFragment
import java.io.File

class ProviderFactoryFunction(
    @JvmField val type: Int,
    @JvmField val receiver: Any,
    @JvmField val argument: Any,
) : Function0<Any?> {

    /**
     * Builds the type-2 form, so invoke passes entry to target.d.
     */
    constructor(
        target: t0.l_2,
        entry: t0.j,
        flag: Boolean,
    ) : this(2, target, entry)

    override fun invoke(): Any? {
        return when (type) {
            0 -> {
                // The lazy owner's own default factory is used when it has one; other owners fall
                // back to the SelectAnimFragment's factory.
                val owner = (argument as Lazy<*>).value as ViewModelStoreOwner
                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (receiver as SelectAnimFragment).defaultViewModelProviderFactory
            }
            1 -> {
                val context = receiver as Context
                f6.m_2.b(
                    File(
                        context.applicationContext.filesDir,
                        "datastore/" + "app_preferences.pb",
                    ).absolutePath,
                    false,
                )
            }
            else -> {
                (receiver as t0.l_2).d(argument as t0.j)
                Unit
            }
        }
    }
}
