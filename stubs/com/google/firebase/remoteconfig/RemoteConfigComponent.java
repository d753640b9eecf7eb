// Stand-in for Firebase RemoteConfigComponent (AAR, not linkable here).
package com.google.firebase.remoteconfig;

import android.content.Context;

public final class RemoteConfigComponent {
    private final FirebaseRemoteConfig defaultConfig;

    public RemoteConfigComponent(Context context) {
        defaultConfig = new FirebaseRemoteConfig(context);
    }

    public FirebaseRemoteConfig getDefault() {
        return defaultConfig;
    }
}
