/*
 * Returns, by kind, the activity's default view-model factory (0), its view-model store (1), or
 * its default creation extras (any other value).
 */
package app.offer

import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity

internal class ViewModelAccessor(
    private val activity: OfferOneTimePageActivity,
    private val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> activity.defaultViewModelProviderFactory
        1 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
