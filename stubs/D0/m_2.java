// Stand-in for androidx.room.InvalidationTracker (R8 name D0.m_2): re-runs LiveData queries after writes.
package D0;

import androidx.sqlite.SQLiteConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.WeakHashMap;
import kotlin.jvm.functions.Function1;

public class m_2 {
    private final J database;
    private final Set<K_2<?>> liveData = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    /** The trigger-based tracker (R8 field c); this stand-in has no triggers to sync. */
    public final Triggers c = new Triggers();

    public m_2(J database, HashMap<String, String> shadowTables, HashMap<String, Set<String>> viewTables, String... tables) {
        this.database = database;
    }

    public <T> K_2<T> createLiveData(String[] tableNames, boolean inTransaction, Function1<? super SQLiteConnection, ?> compute) {
        K_2<T> data = new K_2<>(database, compute);
        liveData.add(data);
        data.invalidated();
        return data;
    }

    /** After a write: every tracked query is run again and posts its result. */
    public void refreshVersionsAsync() {
        K_2<?>[] all;
        synchronized (liveData) {
            all = liveData.toArray(new K_2<?>[0]);
        }
        for (K_2<?> data : all) data.invalidated();
    }

    /** Stand-in for Room's TriggerBasedInvalidationTracker; f() is syncTriggers. */
    public static final class Triggers {
        public void f() {
        }
    }
}
