// Stand-in for Firebase Remote Config: the settings object and its builder, as the app builds them.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    /**
     * This builder has no setters, unlike Firebase's, which sets the fetch timeout and the minimum
     * fetch interval.
     */
    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
