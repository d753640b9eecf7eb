// Stand-in for Firebase remote config's setConfigSettingsAsync callable (AAR, not linkable here), under the app's name.
package shared;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.util.concurrent.Callable;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public final class TaskCallable implements Callable<Void> {
    public TaskCallable(int kind, FirebaseRemoteConfig remoteConfig, FirebaseRemoteConfigSettings settings) {
    }

    /**
     * Applies nothing, where the real callable stores the settings.
     */
    @Override
    public Void call() {
        return null;
    }
}
