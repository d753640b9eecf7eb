// Stand-in for androidx.room.InvalidationTracker: re-runs LiveData queries after writes.
package androidx.room;

import androidx.sqlite.SQLiteConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.WeakHashMap;
import kotlin.jvm.functions.Function1;

public class InvalidationTracker {
    private final RoomDatabase database;
    private final Set<RoomTrackingLiveData<?>> liveData = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    /** The trigger-based tracker; this stand-in has no triggers to sync. */
    public final TriggerBasedInvalidationTracker implementation = new TriggerBasedInvalidationTracker();

    public InvalidationTracker(RoomDatabase database, HashMap<String, String> shadowTables, HashMap<String, Set<String>> viewTables, String... tables) {
        this.database = database;
    }

    /**
     * tableNames and inTransaction are ignored, so every write re-runs every tracked query; the
     * library refreshes only queries on changed tables.
     */
    public <T> RoomTrackingLiveData<T> createLiveData(String[] tableNames, boolean inTransaction, Function1<? super SQLiteConnection, ?> compute) {
        RoomTrackingLiveData<T> data = new RoomTrackingLiveData<>(database, compute);
        liveData.add(data);
        data.invalidated();
        return data;
    }

    /** After a write: every tracked query is run again and posts its result. */
    public void refreshVersionsAsync() {
        RoomTrackingLiveData<?>[] all;
        synchronized (liveData) {
            all = liveData.toArray(new RoomTrackingLiveData<?>[0]);
        }
        for (RoomTrackingLiveData<?> data : all) data.invalidated();
    }

    /** Stand-in for Room's TriggerBasedInvalidationTracker. */
    public static final class TriggerBasedInvalidationTracker {
        public void syncTriggers() {
        }
    }

    /** Stand-in for InvalidationTracker.Observer. */
    public abstract static class Observer {
    }
}
