// Stand-in for Firebase remote-config ConfigCacheClient (AAR, not linkable here): held in memory.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ConfigCacheClient {
    private volatile ConfigContainer snapshot;

    public Task<ConfigContainer> put(ConfigContainer configs) {
        snapshot = configs;
        return Tasks.forResult(configs);
    }

    /**
     * Reads no storage and never waits; it gives the last put, or null before any put.
     */
    public ConfigContainer getBlocking() {
        return snapshot;
    }
}
