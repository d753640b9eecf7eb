// Stand-in for androidx.room.util.TableInfo: a table's shape, read from the database and compared for schema validation.
package androidx.room.util;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class TableInfo {
    /** Column.createdFrom: the column comes from an entity, or was read from the database. */
    public static final int CREATED_FROM_ENTITY = 1;
    public static final int CREATED_FROM_DATABASE = 2;

    public final String name;
    public final Map<String, Column> columns;
    public final Set<?> foreignKeys;
    public final Set<?> indices;

    public TableInfo(String name, Map<String, Column> columns, Set<?> foreignKeys, Set<?> indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
    }

    /** Reads the table's columns from the database (no foreign keys or indices). */
    public static TableInfo read(SQLiteConnection connection, String tableName) {
        HashMap<String, Column> columns = new HashMap<>();
        SQLiteStatement s = connection.prepare("SELECT name, type, \"notnull\", dflt_value, pk FROM pragma_table_info(?)");
        try {
            s.bindText(1, tableName);
            while (s.step()) {
                String name = s.getText(0);
                columns.put(name, new Column(name, s.getText(1), s.getLong(2) != 0, (int) s.getLong(4),
                        s.isNull(3) ? null : s.getText(3), CREATED_FROM_DATABASE));
            }
        } finally {
            s.close();
        }
        return new TableInfo(tableName, columns, new HashSet<>(), new HashSet<>());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TableInfo)) return false;
        TableInfo t = (TableInfo) o;
        return name.equals(t.name) && columns.equals(t.columns) && Objects.equals(foreignKeys, t.foreignKeys)
                && (indices == null || t.indices == null || indices.equals(t.indices));
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, columns, foreignKeys);
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + name + "', columns=" + columns + ", foreignKeys=" + foreignKeys + ", indices=" + indices + "}";
    }

    /** One column of a table. */
    public static final class Column {
        public final int primaryKeyPosition;
        public final String name;
        public final String type;
        public final String defaultValue;
        public final boolean notNull;
        public final int createdFrom;

        public Column(String name, String type, boolean notNull, int primaryKeyPosition, String defaultValue, int createdFrom) {
            this.primaryKeyPosition = primaryKeyPosition;
            this.name = name;
            this.type = type;
            this.defaultValue = defaultValue;
            this.notNull = notNull;
            this.createdFrom = createdFrom;
        }

        private String affinity() {
            String t = type == null ? "" : type.toUpperCase(Locale.ROOT);
            if (t.contains("INT")) return "INTEGER";
            if (t.contains("CHAR") || t.contains("CLOB") || t.contains("TEXT")) return "TEXT";
            if (t.isEmpty() || t.contains("BLOB")) return "BLOB";
            if (t.contains("REAL") || t.contains("FLOA") || t.contains("DOUB")) return "REAL";
            return "NUMERIC";
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Column)) return false;
            Column c = (Column) o;
            // Room's Column also compares default values between entity and database columns; this
            // stub ignores defaultValue and createdFrom.
            return name.equals(c.name) && primaryKeyPosition == c.primaryKeyPosition && notNull == c.notNull
                    && affinity().equals(c.affinity());
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return "Column{name='" + name + "', type='" + type + "', affinity='" + affinity() + "', notNull=" + notNull
                    + ", primaryKeyPosition=" + primaryKeyPosition + ", defaultValue='" + defaultValue + "'}";
        }
    }
}
