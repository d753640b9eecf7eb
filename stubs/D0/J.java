// Stand-in for androidx.room.RoomDatabase (R8 name D0.J), backed by android.database.sqlite.
package D0;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.database.OpenDelegate;
import app.database.ValidationResult;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public abstract class J {
    public final Executor queryExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "room-query");
        t.setDaemon(true);
        return t;
    });
    private SQLiteOpenHelper helper;
    private m_2 tracker;
    private volatile SQLiteConnection connection;

    public abstract OpenDelegate e();
    public abstract m_2 d();
    public abstract List g(LinkedHashMap autoMigrationSpecs);
    public abstract Set k();
    public abstract Map<Class<?>, List<Class<?>>> l();

    public void init(Context context, String name) {
        tracker = d();
        OpenDelegate delegate = e();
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
                ValidationResult result = delegate.onValidateSchema(c);
                if (!result.isValid) throw new IllegalStateException("Invalid schema: " + result.expectedFoundMsg);
                delegate.onOpen(c);
            }
        };
    }

    public m_2 getInvalidationTracker() {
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

    public void onDatabaseOpened(SQLiteConnection db) {
        connection = db;
    }
}
