/*
 * Creates, drops and checks the single alarm_table schema that Room expects at version 1. Room
 * calls createAllTables on a fresh database, onOpen after each open, and onValidateSchema to
 * compare the table on disk with the expected layout. A failed check returns a message instead of
 * throwing. The first hash passed to super must match the value written into room_master_table.
 */
package app.alarm;

import androidx.room.RoomOpenDelegate;

import androidx.room.util.DBUtil;

import androidx.room.util.TableInfo;

import androidx.sqlite.SQLite;

import androidx.sqlite.SQLiteConnection;

import com.calnonex.battery.charging.animation.data.AlarmDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class AlarmDatabaseOpenHelper extends RoomOpenDelegate {
    public final AlarmDatabase_Impl database;

    public AlarmDatabaseOpenHelper(AlarmDatabase_Impl alarmDatabase_Impl) {
        // The first hash is the same string that createAllTables stores, so changing one without
        // the other breaks Room's identity check on open.
        super(1, "c57251e2a9b76c7e5f61f3c9994d0123", "9838789dbe724661f24ee2deb8ec06b9");
        this.database = alarmDatabase_Impl;
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void createAllTables(SQLiteConnection db) {
        // Column names, types and NOT NULL flags here must agree with the map built in
        // onValidateSchema. Only title and tone may be null, and alarmId is the sole primary key.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `alarm_table` (`alarmId` INTEGER NOT NULL, `hour` INTEGER NOT NULL, `minute` INTEGER NOT NULL, `started` INTEGER NOT NULL, `recurring` INTEGER NOT NULL, `monday` INTEGER NOT NULL, `tuesday` INTEGER NOT NULL, `wednesday` INTEGER NOT NULL, `thursday` INTEGER NOT NULL, `friday` INTEGER NOT NULL, `saturday` INTEGER NOT NULL, `sunday` INTEGER NOT NULL, `title` TEXT, `tone` TEXT, `vibrate` INTEGER NOT NULL, PRIMARY KEY(`alarmId`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 keeps a single row, and INSERT OR REPLACE overwrites it on a rerun
        // instead of adding a second row.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c57251e2a9b76c7e5f61f3c9994d0123')");
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void dropAllTables(SQLiteConnection db) {
        // Only alarm_table is dropped, and room_master_table is left in place.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `alarm_table`");
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void onCreate(SQLiteConnection db) {
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void onOpen(SQLiteConnection db) {
        // Starts Room's invalidation tracking on this connection, so that writes to alarm_table
        // reach its observers.
        this.database.internalInitInvalidationTracker(db);
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void onPreMigrate(SQLiteConnection db) {
    }

    @Override // androidx.room.RoomOpenDelegate
    public final void onPostMigrate(SQLiteConnection db) {
        // Removes any full-text-search sync triggers after a migration, although this schema
        // defines no FTS table.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override // androidx.room.RoomOpenDelegate
    public final ValidationResult onValidateSchema(SQLiteConnection db) {
        // Each Column gives the name, SQL type, NOT NULL flag, primary-key position (1 for
        // alarmId, 0 for the others), default value and origin. With all 15 entries listed, a
        // table read back with an extra, missing or retyped column makes equals fail.
        HashMap hashMap = new HashMap(15);
        hashMap.put("alarmId", new TableInfo.Column("alarmId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        hashMap.put("hour", new TableInfo.Column("hour", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        hashMap.put("minute", new TableInfo.Column("minute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        hashMap.put("started", new TableInfo.Column("started", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        hashMap.put("recurring", new TableInfo.Column("recurring", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        hashMap.put("monday", new TableInfo.Column("monday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        hashMap.put("tuesday", new TableInfo.Column("tuesday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        hashMap.put("wednesday", new TableInfo.Column("wednesday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        hashMap.put("thursday", new TableInfo.Column("thursday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        hashMap.put("friday", new TableInfo.Column("friday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        hashMap.put("saturday", new TableInfo.Column("saturday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        hashMap.put("sunday", new TableInfo.Column("sunday", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        hashMap.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        hashMap.put("tone", new TableInfo.Column("tone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        hashMap.put("vibrate", new TableInfo.Column("vibrate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty sets declare no foreign keys and no indices, so an index added on disk also
        // fails validation.
        TableInfo expected = new TableInfo("alarm_table", hashMap, new HashSet(0), new HashSet(0));
        TableInfo found = TableInfo.read(db, "alarm_table");
        if (expected.equals(found)) {
            return new ValidationResult(true, null);
        }
        // The message names the table and its entity class, then prints both descriptions so that
        // the differing column can be found.
        StringBuilder sb = new StringBuilder("alarm_table(com.calnonex.battery.charging.animation.models.Alarm).\n Expected:\n");
        sb.append(expected);
        sb.append("\n Found:\n");
        sb.append(found);
        return new ValidationResult(false, sb.toString());
    }
}
