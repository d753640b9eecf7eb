// Stand-in for Room's CursorUtil/SQLiteStatementUtil getColumnIndexOrThrow (R8 name o7.a_2.w).
package o7;

import sqlite.Statement;

public final class a_2 {
    public static int w(Statement statement, String name) {
        int index = statement.getColumnIndex(name);
        if (index < 0) throw new IllegalArgumentException("Column '" + name + "' does not exist.");
        return index;
    }
}
