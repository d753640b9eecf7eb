// Stand-in for Room's CursorUtil/SQLiteStatementUtil getColumnIndexOrThrow (R8 name o7.a_2.w).
package o7;

import androidx.sqlite.SQLiteStatement;

public final class a_2 {
    public static int w(SQLiteStatement statement, String name) {
        int count = statement.getColumnCount();
        for (int i = 0; i < count; i++) {
            if (name.equals(statement.getColumnName(i))) return i;
        }
        throw new IllegalArgumentException("Column '" + name + "' does not exist.");
    }
}
