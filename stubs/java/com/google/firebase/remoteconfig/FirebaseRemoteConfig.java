// Stand-in for Firebase Remote Config: no Firebase server exists here, so a fetch completes with no
// values, activate makes the fetched values (none) active, and getString answers "" for any key
// that no server set, so the callers' fallbacks apply.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** There is no server to ask, so the fetch finds no values and completes at once. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        synchronized (this) {
            fetched.clear();
        }
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values the active ones; answers whether anything changed. */
    public synchronized Task<Boolean> activate() {
        boolean changed = !active.equals(fetched);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        return value == null ? "" : value;
    }
}
