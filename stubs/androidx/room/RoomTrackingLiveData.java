// Stand-in for androidx.room.RoomTrackingLiveData.
package androidx.room;

import androidx.lifecycle.LiveData;
import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

public class RoomTrackingLiveData<T> extends LiveData<T> {
    private final RoomDatabase database;
    private final Function1<? super SQLiteConnection, ?> compute;

    RoomTrackingLiveData(RoomDatabase database, Function1<? super SQLiteConnection, ?> compute) {
        this.database = database;
        this.compute = compute;
    }

    @SuppressWarnings("unchecked")
    void invalidated() {
        // Runs even with no active observers; Room's version waits until the LiveData is active.
        database.queryExecutor.execute(() -> postValue((T) compute.invoke(database.getWritableDatabase())));
    }

    /** Runs the query again and posts its result. */
    public static void refresh(RoomTrackingLiveData<?> data) {
        data.invalidated();
    }
}
