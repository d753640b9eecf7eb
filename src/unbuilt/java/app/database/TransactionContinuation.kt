package app.database

import D0.Z_2
import D0.a0_2
import D0.n0_2
import android.database.SQLException

// Yields an empty set while a transaction is already open or when the query fails.
public suspend fun a0_2.transactionContinuation(
    operation: n0_2,
): Set<String> {
    if (c()) return emptySet()
    try {
        return a(Z_2.IMMEDIATE) { operation.transactionBlockContinuation(this) }
    } catch (e: SQLException) {
        return emptySet()
    }
}
