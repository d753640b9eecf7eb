// Stand-in for Room's TableInfo.read (androidx.room.util), under the name the code calls.
package util;

import java.util.HashMap;
import java.util.HashSet;
import schema.ColumnInfo;
import schema.TableInfo;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class TimeFormatter {
    public static TableInfo readTableInfo(SQLiteConnection db, String table) {
        HashMap<String, ColumnInfo> columns = new HashMap<>();
        SQLiteStatement s = db.prepare("SELECT name, type, \"notnull\", dflt_value, pk FROM pragma_table_info(?)");
        try {
            s.bindText(1, table);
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
