// Stand-in for Firebase Remote Config: fetch() asks REMOTE_CONFIG_URL for the values through the
// json.request stand-in (off the main thread, through the JVM's http.proxyHost/http.proxyPort; the
// remote data stand-in answers {"entries":[{"key","value"}..]} from remote_config.csv). Its Task
// completes successful once the values are read, unsuccessful when there is no answer. activate
// makes the fetched values the active ones, and getString answers "" for any key that is not set,
// so the callers' fallbacks apply.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import json.request.ErrorListener;
import json.request.JsonListener;
import json.request.JsonRequest;
import json.request.JsonValue;

public class FirebaseRemoteConfig {

    private static final String REMOTE_CONFIG_URL = "http://firebaseremoteconfig.googleapis.com/remote_config";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        // Creates the instance without any Firebase app, unlike Firebase, whose getInstance throws
        // an IllegalStateException when no default app is initialized.
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are only stored; fetch never reads them, whereas Firebase applies their
        // fetch timeout and minimum fetch interval.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Asks for the values off the main thread; every fetch goes to the server, whatever the interval. */
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new JsonRequest(REMOTE_CONFIG_URL, Collections.<String, String>emptyMap(), new JsonListener() {
            @Override
            public void onResponse(JsonValue response) {
                try {
                    Map<String, String> values = new HashMap<>();
                    for (JsonValue entry : response.getList("entries")) {
                        values.put(entry.getString("key"), entry.getString("value"));
                    }
                    synchronized (FirebaseRemoteConfig.this) {
                        fetched.clear();
                        fetched.putAll(values);
                    }
                    source.setResult(null);
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        }).setErrorListener(new ErrorListener() {
            @Override
            public void onError(Exception e) {
                source.setException(e);
            }
        }).execute();
        return source.getTask();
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
