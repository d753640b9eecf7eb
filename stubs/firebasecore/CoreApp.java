// Stand-in for Firebase core FirebaseApp (AAR, not linkable here), under the name the app calls; one per Application.
package firebasecore;

import android.app.ActivityThread;
import android.app.Application;
import remoteconfig.ConfigComponent;

public final class CoreApp {
    private static CoreApp instance;
    private final Application application = ActivityThread.currentApplication();
    private final ConfigComponent configComponent = new ConfigComponent(application);

    public static synchronized CoreApp getDefault() {
        if (instance == null || instance.application != ActivityThread.currentApplication()) instance = new CoreApp();
        return instance;
    }

    public <T> T getComponent(Class<T> type) {
        return type.cast(configComponent);
    }
}
