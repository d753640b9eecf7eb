// Stand-in for androidx.sqlite SQLiteConnection (Room's connection), over android.database.sqlite.
package sqlite;

import android.database.sqlite.SQLiteDatabase;

public class Database {
    public final SQLiteDatabase db;

    public Database(SQLiteDatabase db) {
        this.db = db;
    }

    public Statement compileStatement(String sql) {
        return new Statement(db, sql);
    }
}
