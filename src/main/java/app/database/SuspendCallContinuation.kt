package app.database

import D0.K_2

/**
 * Only passes this receiver to K_2.i; nothing else happens here.
 */
internal suspend fun K_2<*>.suspendCallContinuation() {
    K_2.i(this)
}
