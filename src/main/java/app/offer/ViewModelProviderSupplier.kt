/*
 * Returns one of the activity's view-model objects by kind: 0 the default factory, 1 the store,
 * any other value the default creation extras.
 */
package app.offer

import com.zendavia.jedy_core_sdk.ui.OfferPageActivity

internal class ViewModelProviderSupplier(
	private val activity: OfferPageActivity,
	private val kind: Int,
) : () -> Any {
	override fun invoke(): Any = when (kind) {
		0 -> activity.defaultViewModelProviderFactory
		1 -> activity.viewModelStore
		else -> activity.defaultViewModelCreationExtras
	}
}
