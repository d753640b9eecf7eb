// Stand-in for androidx.room.RoomDatabase, backed by android.database.sqlite.
package androidx.room;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class RoomDatabase {
    public final Executor queryExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "room-query");
        t.setDaemon(true);
        return t;
    });
    private SQLiteOpenHelper helper;
    private InvalidationTracker tracker;
    private volatile SQLiteConnection connection;

    public abstract RoomOpenDelegate createOpenDelegate();
    public abstract InvalidationTracker createInvalidationTracker();
    public abstract List getAutoMigrations(LinkedHashMap autoMigrationSpecs);
    public abstract Set getRequiredAutoMigrationSpecs();
    public abstract Map<Class<?>, List<Class<?>>> getRequiredTypeConverters();

    public void init(Context context, String name) {
        tracker = createInvalidationTracker();
        RoomOpenDelegate delegate = createOpenDelegate();
        helper = new SQLiteOpenHelper(context, name, null, delegate.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                SQLiteConnection c = new SQLiteConnection(db);
                delegate.createAllTables(c);
                delegate.onCreate(c);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteConnection c = new SQLiteConnection(db);
                delegate.onPreMigrate(c);
                delegate.dropAllTables(c);
                delegate.createAllTables(c);
                delegate.onPostMigrate(c);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                SQLiteConnection c = new SQLiteConnection(db);
                SQLiteStatement s = c.prepare("SELECT identity_hash FROM room_master_table WHERE id = ?");
                String hash;
                try {
                    s.bindLong(1, 42);
                    hash = s.step() ? s.getText(0) : null;
                } finally {
                    s.close();
                }
                if (!delegate.identityHash.equals(hash) && !delegate.legacyIdentityHash.equals(hash)) {
                    throw new IllegalStateException("Room cannot verify the data integrity. Expected identity hash: "
                            + delegate.identityHash + ", found: " + hash);
                }
                RoomOpenDelegate.ValidationResult result = delegate.onValidateSchema(c);
                if (!result.isValid) throw new IllegalStateException("Invalid schema: " + result.expectedFoundMsg);
                delegate.onOpen(c);
            }
        };
    }

    public InvalidationTracker getInvalidationTracker() {
        return tracker;
    }

    public SQLiteConnection getWritableDatabase() {
        if (connection == null) {
            synchronized (this) {
                SQLiteDatabase db = helper.getWritableDatabase();
                if (connection == null) connection = new SQLiteConnection(db);
            }
        }
        return connection;
    }

    /**
     * Only stores the connection; Room's version also sets up the tracker's temporary table and
     * triggers on it.
     */
    public void internalInitInvalidationTracker(SQLiteConnection db) {
        connection = db;
    }
}
