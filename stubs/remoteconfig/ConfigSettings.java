// Stand-in for Firebase FirebaseRemoteConfigSettings and its Builder (AAR, not linkable here), one class under the app's name.
package remoteconfig;

public final class ConfigSettings {
    public ConfigSettings() {
    }

    public ConfigSettings(ConfigSettings builder) {
    }

    public ConfigSettings setMinimumFetchInterval(long seconds) {
        return this;
    }
}
