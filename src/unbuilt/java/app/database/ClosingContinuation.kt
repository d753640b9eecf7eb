/*
 * The callback runs after n0_2.b(this), even when that throws.
 */
package app.database

import D0.g_2
import D0.n0_2

internal suspend fun n0_2.closingContinuation(callback: g_2) {
    try {
        n0_2.b(this)
    } finally {
        callback.invoke()
    }
}
