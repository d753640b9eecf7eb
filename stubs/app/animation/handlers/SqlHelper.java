// Stand-in for androidx.sqlite execSQL(connection, sql).
package app.animation.handlers;

import sqlite.Database;

public final class SqlHelper {
    public static void execSql(Database db, String sql) {
        db.db.execSQL(sql);
    }
}
