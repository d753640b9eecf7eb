// Stand-in for Firebase remote-config ConfigCacheClient (AAR, not linkable here): held in memory.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import configstore.ConfigSnapshot;

public final class ConfigCacheClient {
    private volatile ConfigSnapshot snapshot;

    public Task<ConfigSnapshot> put(ConfigSnapshot configs) {
        snapshot = configs;
        return Tasks.forResult(configs);
    }

    public ConfigSnapshot getBlocking() {
        return snapshot;
    }
}
