/*
 * Concrete Room database for the alarm data. It supplies the open helper, an invalidation tracker
 * that watches only alarm_table, empty auto-migration lists, and an empty type-converter entry for
 * AlarmDao. It also builds the DAO lazily, so every caller of alarmDao() on one database instance
 * shares a single AlarmDao.
 */
package com.calnonex.battery.charging.animation.data;

import androidx.room.RoomOpenDelegate;
import androidx.room.InvalidationTracker;

import alarm.AlarmDao;
import app.alarm.AlarmDatabaseOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AlarmDatabase_Impl extends AlarmDatabase {
  // Always 0; not read in this class.
  public static final int defaultValue;
  // Volatile so the unlocked null check in alarmDao() sees a fully published DAO built by another
  // thread.
  public volatile AlarmDao _alarmDao;

  static {
    defaultValue = 0;
  }

  @Override
  public final RoomOpenDelegate createOpenDelegate() {
    return new AlarmDatabaseOpenHelper(this);
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only writes to alarm_table notify observers such as LiveData queries.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "alarm_table");
  }

  @Override
  public final List getAutoMigrations(LinkedHashMap autoMigrationSpecs) {
    // The specs argument is ignored: no auto-migrations are declared, so the list is always empty.
    final List _autoMigrations = new ArrayList();
    return _autoMigrations;
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    final Set _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _restultMap = new HashMap<Class<?>, List<Class<?>>>();
    // AlarmDao is mapped to an empty list because it needs no type converters.
    _restultMap.put(AlarmDao.class, Collections.emptyList());
    return _restultMap;
  }

  @Override
  public final AlarmDao alarmDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists. The re-check
    // inside the lock stops two racing threads from each building a DAO.
    if (_alarmDao != null) {
      return _alarmDao;
    } else {
      synchronized(this) {
        if(_alarmDao == null) {
          _alarmDao = new AlarmDao(this);
        }
        return _alarmDao;
      }
    }
  }
}
