// Stand-in for Firebase Remote Config's settings (FirebaseRemoteConfigSettings, minified q, its
// builder q.b_2), under the SDK's minified names that RemoteRules calls.
package com.google.firebase.remoteconfig;

public class q {
    final long minimumFetchIntervalSeconds;

    private q(long minimumFetchIntervalSeconds) {
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    public static class b_2 {
        private long minimumFetchIntervalSeconds;

        /** Minimum fetch interval in seconds. */
        public b_2 e(long seconds) {
            minimumFetchIntervalSeconds = seconds;
            return this;
        }

        /** Builds the settings. */
        public q c() {
            return new q(minimumFetchIntervalSeconds);
        }
    }
}
