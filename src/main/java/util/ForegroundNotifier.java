/*
 * Every start goes through startForeground with FOREGROUND_SERVICE_TYPE_MANIFEST, a call that
 * needs API 29 and a foreground type declared for the service in the manifest.
 */
package util;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** Starts a service in the foreground with the type(s) its manifest entry declares. */
public final class ForegroundNotifier {
    public static void start(Service service, int id, Notification notification) {
        service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
    }

    public static void startForegroundAlarm(Service service, Notification notification) {
        // 1 and 128 are notification ids; starting again with the same id replaces that
        // notification.
        start(service, 1, notification);
    }

    public static void startForegroundCharging(Service service, Notification notification) {
        start(service, 128, notification);
    }
}
