// Stand-in for Firebase core FirebaseApp (AAR, not linkable here); one per Application.
package com.google.firebase;

import android.app.ActivityThread;
import android.app.Application;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

public final class FirebaseApp {
    private static FirebaseApp instance;
    private final Application application = ActivityThread.currentApplication();
    private final RemoteConfigComponent configComponent = new RemoteConfigComponent(application);

    public static synchronized FirebaseApp getInstance() {
        // Creates one on demand, where the real getInstance throws IllegalStateException if
        // Firebase was never initialized.
        if (instance == null || instance.application != ActivityThread.currentApplication()) instance = new FirebaseApp();
        return instance;
    }

    public <T> T get(Class<T> type) {
        return type.cast(configComponent);
    }
}
