/*
 * Adapter over a lazy owner: type 0 yields the owner's ViewModelStore, and any other type yields
 * its default creation extras.
 */
package app.animation.handlers

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelStoreFunction(
    @JvmField val ownerLazy: Lazy<*>,
    @JvmField val type: Int,
) : () -> Any {

    override fun invoke(): Any {
        when (type) {
            0 -> {
                return (ownerLazy.value as ViewModelStoreOwner).viewModelStore
            }

            else -> {
                val owner = ownerLazy.value as ViewModelStoreOwner
                // Owners without a default factory get CreationExtras.Empty, so the result is
                // never null.
                return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                    ?: CreationExtras.Empty
            }
        }
    }
}
