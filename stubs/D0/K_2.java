// Stand-in for androidx.room.RoomTrackingLiveData (R8 name D0.K_2).
package D0;

import androidx.lifecycle.LiveData;
import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

public class K_2<T> extends LiveData<T> {
    private final J database;
    private final Function1<? super SQLiteConnection, ?> compute;

    K_2(J database, Function1<? super SQLiteConnection, ?> compute) {
        this.database = database;
        this.compute = compute;
    }

    @SuppressWarnings("unchecked")
    void invalidated() {
        database.queryExecutor.execute(() -> postValue((T) compute.invoke(database.getWritableDatabase())));
    }

    /** refresh (R8 name i): runs the query again and posts its result. */
    public static void i(K_2<?> data) {
        data.invalidated();
    }
}
