// Stand-in for Room's TableInfo (androidx.room.util): a table's shape, compared for schema validation.
package schema;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class TableInfo {
    public final String name;
    public final Map<String, ColumnInfo> columns;
    public final Set<?> foreignKeys;
    public final Set<?> indices;

    public TableInfo(String name, Map<String, ColumnInfo> columns, Set<?> foreignKeys, Set<?> indices) {
        this.name = name;
        this.columns = columns;
        this.foreignKeys = foreignKeys;
        this.indices = indices;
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
}
