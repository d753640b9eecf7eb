// Stand-in for androidx.sqlite.SQLiteConnection (Room's connection), over android.database.sqlite.
package androidx.sqlite;

import android.database.sqlite.SQLiteDatabase;

/**
 * Has no close(), unlike the library's interface.
 */
public class SQLiteConnection {
    public final SQLiteDatabase db;

    public SQLiteConnection(SQLiteDatabase db) {
        this.db = db;
    }

    public SQLiteStatement prepare(String sql) {
        return new SQLiteStatement(db, sql);
    }
}
