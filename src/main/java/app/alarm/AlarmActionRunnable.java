/*
 * Runs one alarm write against the alarm DAO on whichever thread executes it, and kind chooses
 * which write. Each run wraps an AlarmDbTask for the stored alarm and blocks until Room finishes
 * it.
 */
package app.alarm;

import alarm.AlarmDao;
import repository.AlarmRepository;
import model.AlarmModel;

import androidx.room.util.DBUtil;

public final class AlarmActionRunnable implements Runnable {
    public final int kind;
    public final AlarmRepository repository;
    public final AlarmModel alarm;

    public AlarmActionRunnable(AlarmRepository alarmRepository, AlarmModel alarmModel, int kind) {
        this.kind = kind;
        this.repository = alarmRepository;
        this.alarm = alarmModel;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 builds the task with mode 0, and every other kind falls through to mode 1.
        switch (this.kind) {
            case 0:
                AlarmDao dao = this.repository.alarmDao;
                // Throws NullPointerException here if the DAO is null, before anything is queued.
                dao.getClass();
                // Room runs the task as a write, not read-only, inside a transaction, and blocks
                // this thread until it is done.
                DBUtil.performBlocking(dao.target, false, true, new AlarmDbTask(dao, this.alarm, 0));
                return;
            default:
                AlarmDao dao2 = this.repository.alarmDao;
                dao2.getClass();
                DBUtil.performBlocking(dao2.target, false, true, new AlarmDbTask(dao2, this.alarm, 1));
                return;
        }
    }
}
