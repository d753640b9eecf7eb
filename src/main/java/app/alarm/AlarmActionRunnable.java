package app.alarm;

import alarm.AlarmDao;
import repository.AlarmRepository;
import model.AlarmModel;

import androidx.room.util.DBUtil;
import com.calnonex.battery.charging.animation.data.AlarmDatabase_Impl;

/**
 * Queues an AlarmDbTask for one alarm on the alarm database. kind 0 passes mode 0; every other
 * kind passes mode 1.
 */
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
        switch (this.kind) {
            case 0:
                AlarmDao helper = this.repository.alarmDao;
                AlarmModel alarmModel = this.alarm;
                // Throws NullPointerException here if helper is null, before anything is queued.
                helper.getClass();
                DBUtil.performBlocking((AlarmDatabase_Impl) helper.target, false, true, new AlarmDbTask(helper, alarmModel, 0));
                return;
            default:
                AlarmDao helper2 = this.repository.alarmDao;
                AlarmModel alarmModel2 = this.alarm;
                helper2.getClass();
                DBUtil.performBlocking((AlarmDatabase_Impl) helper2.target, false, true, new AlarmDbTask(helper2, alarmModel2, 1));
                return;
        }
    }
}
