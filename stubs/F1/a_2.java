// Stand-in for the R8 outline F1.a_2.z: new NotificationChannel for AppClass (the alarm service channel).
package F1;

import android.app.NotificationChannel;
import android.app.NotificationManager;

public final class a_2 {
    public static NotificationChannel z(String name) {
        return new NotificationChannel("ALARM_SERVICE_CHANNEL", name, NotificationManager.IMPORTANCE_DEFAULT);
    }
}
