// Stand-in for Firebase FirebaseRemoteConfigSettings and its Builder (AAR, not linkable here), one class under the app's name.
package remoteconfig;

public final class ConfigSettings {
    private long minimumFetchInterval = 43200L;

    public ConfigSettings() {
    }

    public ConfigSettings(ConfigSettings builder) {
        minimumFetchInterval = builder.minimumFetchInterval;
    }

    public ConfigSettings setMinimumFetchInterval(long seconds) {
        minimumFetchInterval = seconds;
        return this;
    }
}
