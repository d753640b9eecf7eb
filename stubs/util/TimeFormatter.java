// Stand-in for Room's TableInfo.read (androidx.room.util), under the name the code calls.
package util;

import java.util.HashMap;
import java.util.HashSet;
import schema.ColumnInfo;
import schema.TableInfo;
import sqlite.Database;
import sqlite.Statement;

public final class TimeFormatter {
    public static TableInfo readTableInfo(Database db, String table) {
        HashMap<String, ColumnInfo> columns = new HashMap<>();
        Statement s = db.compileStatement("SELECT name, type, \"notnull\", dflt_value, pk FROM pragma_table_info(?)");
        try {
            s.bindString(1, table);
            while (s.step()) {
                String name = s.getText(0);
                columns.put(name, new ColumnInfo((int) s.getLong(4), name, s.getText(1),
                        s.isNull(3) ? null : s.getText(3), s.getLong(2) != 0, 2));
            }
        } finally {
            s.close();
        }
        return new TableInfo(table, columns, new HashSet<>(), new HashSet<>());
    }
}
