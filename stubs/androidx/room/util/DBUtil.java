// Stand-in for Room's DBUtil (androidx.room.util): performBlocking and dropFtsSyncTriggers.
package androidx.room.util;

import androidx.room.RoomDatabase;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import java.util.ArrayList;
import kotlin.jvm.functions.Function1;

public final class DBUtil {
    /** Runs the block on the connection, in a transaction if asked; after a write it invalidates the tracked tables. */
    public static <R> R performBlocking(RoomDatabase db, boolean isReadOnly, boolean inTransaction,
            Function1<? super SQLiteConnection, ? extends R> block) {
        // Unlike Room, which asserts it is off the main thread, this stub runs the block on any
        // thread and always on the writable database.
        SQLiteConnection c = db.getWritableDatabase();
        if (inTransaction) c.db.beginTransaction();
        try {
            R result = block.invoke(c);
            if (inTransaction) c.db.setTransactionSuccessful();
            return result;
        } finally {
            if (inTransaction) c.db.endTransaction();
            if (!isReadOnly) db.getInvalidationTracker().refreshVersionsAsync();
        }
    }

    public static void dropFtsSyncTriggers(SQLiteConnection db) {
        ArrayList<String> names = new ArrayList<>();
        SQLiteStatement s = db.prepare("SELECT name FROM sqlite_master WHERE type = ?");
        try {
            s.bindText(1, "trigger");
            while (s.step()) {
                String name = s.getText(0);
                if (name.startsWith("room_fts_content_sync_")) names.add(name);
            }
        } finally {
            s.close();
        }
        for (String name : names) db.db.execSQL("DROP TRIGGER IF EXISTS " + name);
    }
}
