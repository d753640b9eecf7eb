// Stand-in for Firebase Remote Config (AAR, not linkable here): it keeps its defaults; a fetch brings no new values.
package com.google.firebase.remoteconfig;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import java.util.concurrent.Executor;

public class FirebaseRemoteConfig {
    public final Context context;
    public final Executor executor = Runnable::run;
    public final ConfigCacheClient defaultsCache = new ConfigCacheClient();

    public FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    /** Completes at once with false: nothing new was activated. */
    public Task<Boolean> fetchAndApply() {
        return Tasks.forResult(false);
    }

    public String getString(String key) {
        // Reads only the defaults cache, where the real getString checks activated values before
        // the defaults.
        ConfigContainer defaults = defaultsCache.getBlocking();
        return defaults == null ? "" : defaults.configs.optString(key, "");
    }
}
