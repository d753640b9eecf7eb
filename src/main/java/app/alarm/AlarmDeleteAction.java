/*
 * Deletes one alarm row by id on a connection that the caller supplies, and returns null as the
 * block's result.
 */
package app.alarm;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class AlarmDeleteAction implements Function1<Object, Object> {
    public final int alarmId;

    public AlarmDeleteAction(int i) {
        this.alarmId = i;
    }

    @Override // functions.UnaryFunction
    public final Object invoke(Object obj) {
        SQLiteConnection connection = (SQLiteConnection) obj;
        int i = this.alarmId;
        try {
            SQLiteStatement statement = connection.prepare("Delete from alarm_table where alarmId = ?");
            try {
                // Parameter indexes start at 1. A single step runs the delete, and an id with no
                // matching row affects nothing.
                statement.bindLong(1, i);
                statement.step();
                statement.close();
                return null;
            } catch (Throwable th) {
                // The statement is closed on failure too before the error moves to the outer
                // handler.
                statement.close();
                throw th;
            }
        } catch (Throwable th2) {
            // Any failure from prepare, bind or step leaves invoke as the same throwable, not
            // wrapped.
            throw sneakyThrow(th2);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
