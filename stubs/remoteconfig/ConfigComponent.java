// Stand-in for Firebase RemoteConfigComponent (AAR, not linkable here), under the name the app calls.
package remoteconfig;

import android.content.Context;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public final class ConfigComponent {
    private final FirebaseRemoteConfig defaultConfig;

    public ConfigComponent(Context context) {
        defaultConfig = new FirebaseRemoteConfig(context);
    }

    public FirebaseRemoteConfig defaultConfig() {
        return defaultConfig;
    }
}
