// Stand-in for Room's SQLiteStatementUtil (androidx.room.util): getColumnIndexOrThrow.
@file:JvmName("SQLiteStatementUtil")

package androidx.room.util

import androidx.sqlite.SQLiteStatement

/**
 * Matches the exact name only; Room also tries the backquoted name.
 */
fun getColumnIndexOrThrow(stmt: SQLiteStatement, name: String): Int {
    for (i in 0 until stmt.getColumnCount()) {
        if (name == stmt.getColumnName(i)) return i
    }
    throw IllegalArgumentException("Column '$name' does not exist.")
}
