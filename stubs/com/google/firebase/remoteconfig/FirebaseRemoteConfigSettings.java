// Stand-in for Firebase FirebaseRemoteConfigSettings and its Builder (AAR, not linkable here).
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfigSettings {
    public FirebaseRemoteConfigSettings(Builder builder) {
    }

    public static final class Builder {
        /**
         * The interval is dropped, where the real builder keeps it to throttle fetches.
         */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }
    }
}
