/*
 * Pairs a Room invalidation observer with parallel arrays of table ids and names, and derives a
 * name set once at construction.
 */
package app.database

import androidx.room.InvalidationTracker

class ObservedTables(
    val observer: InvalidationTracker.Observer,
    val tableIds: IntArray,
    val tableNames: Array<String>,
) {
    val tableSet: Set<String>

    init {
        // Each id needs a name at the same index, so arrays of different lengths fail
        // construction.
        if (tableIds.size != tableNames.size) {
            throw IllegalStateException("Check failed.")
        }

        val names = tableNames

        // Набор содержит только первое имя таблицы
        tableSet = if (names.isNotEmpty()) setOf(names[0]) else emptySet()
    }
}
