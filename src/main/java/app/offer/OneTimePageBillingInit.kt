/*
 * Initializes the session manager obtained for the given one-time offer page.
 */
package app.offer

import app.core.SessionManager
import com.zendavia.jedy_core_sdk.ui.OfferOneTimePageActivity

internal suspend fun oneTimePageBillingInit(activity: OfferOneTimePageActivity) {
    SessionManager.getInstance(activity).init()
}
