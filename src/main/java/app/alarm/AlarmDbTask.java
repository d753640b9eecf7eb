/*
 * Runs one insert or update of a single alarm on a connection the caller supplies, so transactions
 * and threading are the caller's concern. Fields are bound in the fixed column order of COLUMNS.
 */
package app.alarm;

import alarm.AlarmDao;
import kotlin.jvm.functions.Function1;
import model.AlarmModel;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/** Writes one alarm on a database connection: mode 1 inserts it, mode 0 updates the row with its id. */
final class AlarmDbTask implements Function1<Object, Object> {
    /**
     * This order fixes the bind positions: alarmId is 1, title 13, tone 14 and vibrate 15.
     */
    private static final String COLUMNS = "`alarmId`,`hour`,`minute`,`started`,`recurring`,`monday`,`tuesday`,`wednesday`,`thursday`,`friday`,`saturday`,`sunday`,`title`,`tone`,`vibrate`";
    /**
     * OR ABORT makes a constraint conflict, such as a duplicate alarmId, fail the statement.
     */
    private static final String INSERT = "INSERT OR ABORT INTO `alarm_table` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * Sixteen placeholders: the fifteen columns, then the WHERE key. The id is bound twice with
     * the same value, so the row keeps its key.
     */
    private static final String UPDATE = "UPDATE OR ABORT `alarm_table` SET `alarmId` = ?,`hour` = ?,`minute` = ?,`started` = ?,`recurring` = ?,`monday` = ?,`tuesday` = ?,`wednesday` = ?,`thursday` = ?,`friday` = ?,`saturday` = ?,`sunday` = ?,`title` = ?,`tone` = ?,`vibrate` = ? WHERE `alarmId` = ?";

    private final AlarmModel alarm;
    private final int mode;

    AlarmDbTask(AlarmDao dao, AlarmModel alarm, int mode) {
        this.alarm = alarm;
        this.mode = mode;
    }

    @Override
    public Object invoke(Object connection) {
        SQLiteStatement statement = ((SQLiteConnection) connection).prepare(mode == 1 ? INSERT : UPDATE);
        try {
            // Positions 1 to 12 are numeric, with booleans stored as 1 or 0. For example, an
            // enabled alarm at 7:30 that fires on Mondays binds 7, 30 and 1 at positions 2, 3 and
            // 4, and 1 at position 6.
            long[] numbers = {alarm.alarmId, alarm.hour, alarm.minute, flag(alarm.enabled), flag(alarm.repeating),
                    flag(alarm.monday), flag(alarm.tuesday), flag(alarm.wednesday), flag(alarm.thursday),
                    flag(alarm.friday), flag(alarm.saturday), flag(alarm.sunday)};
            for (int i = 0; i < numbers.length; i++) {
                statement.bindLong(i + 1, numbers[i]);
            }
            // A null label or ringtone binds SQL NULL.
            bindText(statement, 13, alarm.label);
            bindText(statement, 14, alarm.ringtone);
            statement.bindLong(15, flag(alarm.vibrate));
            if (mode != 1) {
                statement.bindLong(16, alarm.alarmId);
            }
            // A single step executes the write, and the finally block closes the statement even
            // when step throws.
            statement.step();
        } finally {
            statement.close();
        }
        return null;
    }

    private static long flag(boolean value) {
        return value ? 1 : 0;
    }

    private static void bindText(SQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindText(index, value);
        }
    }
}
