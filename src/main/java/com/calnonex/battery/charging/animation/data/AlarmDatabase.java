/*
 * Abstract Room database that exposes the alarm DAO, a shared volatile instance slot, and a fixed
 * pool of four threads for running database work off the caller's thread.
 */
package com.calnonex.battery.charging.animation.data;

import androidx.room.RoomDatabase;

import alarm.AlarmDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AlarmDatabase extends RoomDatabase {

    public abstract AlarmDao alarmDao();

    public static volatile AlarmDatabase instance;
    public static final ExecutorService databaseExecutor = Executors.newFixedThreadPool(4);

}
