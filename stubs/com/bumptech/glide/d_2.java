// Stand-in for Room's DBUtil helpers (R8-merged under com.bumptech.glide.d_2; not Glide).
package com.bumptech.glide;

import androidx.room.RoomDatabase;
import java.util.ArrayList;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class d_2 {
    /** performBlocking(db, readOnly = false, inTransaction = true, block), then invalidates the tracked tables. */
    public static Object Q(RoomDatabase db, Function1 block) {
        SQLiteConnection c = db.getWritableDatabase();
        c.db.beginTransaction();
        try {
            Object result = block.invoke(c);
            c.db.setTransactionSuccessful();
            return result;
        } finally {
            c.db.endTransaction();
            db.getInvalidationTracker().refreshVersionsAsync();
        }
    }

    /** dropFtsSyncTriggers. */
    public static void o(SQLiteConnection db) {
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
