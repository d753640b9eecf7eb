// Stand-in for androidx.sqlite's execSQL(connection, sql) (class SQLite).
package androidx.sqlite;

public final class SQLite {
    public static void execSQL(SQLiteConnection connection, String sql) {
        connection.db.execSQL(sql);
    }
}
