/*
 * AnimState is sealed, so a when over it covers AnimPending and AnimLoaded without an else branch.
 */
package shared

import app.model.ChargeAnimModel

/** State of the charging-animation category list. */
sealed class AnimState

object AnimPending : AnimState()

class AnimLoaded(val animations: List<ChargeAnimModel>) : AnimState()
