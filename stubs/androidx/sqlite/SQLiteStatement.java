// Stand-in for androidx.sqlite.SQLiteStatement, over android.database.sqlite.
package androidx.sqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;
import java.util.Locale;

public class SQLiteStatement {
    private final SQLiteDatabase db;
    private final String sql;
    private final ArrayList<Object> args = new ArrayList<>();
    private Cursor cursor;

    SQLiteStatement(SQLiteDatabase db, String sql) {
        this.db = db;
        this.sql = sql;
    }

    private void bind(int index, Object value) {
        while (args.size() < index) args.add(null);
        args.set(index - 1, value);
    }

    public void bindLong(int index, long value) { bind(index, value); }

    public void bindText(int index, String value) { bind(index, value); }

    public void bindNull(int index) { bind(index, null); }

    private Cursor cursor() {
        if (cursor == null) {
            String[] a = new String[args.size()];
            // Query arguments go to rawQuery as strings, so a bound long reaches SQLite as text,
            // where the library binds an integer.
            for (int i = 0; i < a.length; i++) a[i] = args.get(i) == null ? null : String.valueOf(args.get(i));
            cursor = db.rawQuery(sql, a);
        }
        return cursor;
    }

    /** Runs a write, or moves a query to its next row; true while a row is available. */
    public boolean step() {
        String head = sql.trim().toUpperCase(Locale.ROOT);
        if (head.startsWith("SELECT") || head.startsWith("PRAGMA") || head.startsWith("WITH")) {
            return cursor().moveToNext();
        }
        db.execSQL(sql, args.toArray());
        return false;
    }

    public int getColumnCount() { return cursor().getColumnCount(); }

    public String getColumnName(int index) { return cursor().getColumnName(index); }

    public long getLong(int index) { return cursor().getLong(index); }

    public boolean isNull(int index) { return cursor().isNull(index); }

    public String getText(int index) { return cursor().getString(index); }

    public void close() {
        if (cursor != null) cursor.close();
    }
}
