/*
 * Fetches and activates Firebase Remote Config once the device is online, through one shared
 * instance. initWhenConnected runs ConnectionChecker first and moves on to fetchAndActivate only
 * if that check succeeds. fetchAndActivate fetches, activates and then records a flag in the
 * default SharedPreferences. isInitialized reads that flag, and the flag sets the cache
 * expiration: 0 seconds before the first success and the resource value after it.
 */
package com.belteza.networks.firebase;

import android.app.Activity;
import android.preference.PreferenceManager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.belteza.common.R;
import com.belteza.common.util.AppUtils;
import com.belteza.networks.connectivity.ConnectionChecker;

public class RemoteConfigManager {

    /**
     * Keeps the first Activity passed to getInstance. Later calls with a different Activity still
     * return the instance bound to the first one, and ConnectionChecker's dialog attaches to that
     * first Activity.
     */
    private static RemoteConfigManager instance;
    private FirebaseRemoteConfig remoteConfig;
    private Activity activity;

    /**
     * The minimum fetch interval is computed only once, here. On a fresh install it stays 0 for
     * this instance even after the flag is set, and the resource value applies from the next
     * process onward.
     */
    private RemoteConfigManager(Activity activity) {
        this.remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(getCacheExpiration())
                .build());
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        this.activity = activity;
    }

    private long getCacheExpiration() {
        if (!isInitialized()) {
            return 0L;
        }
        return AppUtils.getContext().getResources().getInteger(R.integer.remote_config_cache_expiration);
    }

    public static RemoteConfigManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new RemoteConfigManager(activity);
        }
        return instance;
    }

    private Task activateFetched(Void unused) throws Exception {
        return remoteConfig.activate();
    }

    /**
     * activateFetched runs only if fetch succeeds; the flag written afterwards switches
     * getCacheExpiration from 0 to the configured resource value.
     */
    public Task<Boolean> fetchAndActivate() {
        // getCacheExpiration is evaluated on every call, so the interval passed to fetch follows
        // the flag at once.
        return remoteConfig.fetch(getCacheExpiration())
                .onSuccessTask(v -> activateFetched(v))
                .addOnSuccessListener(result -> {
                    PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext())
                            .edit()
                            .putBoolean("FIREBASE_CONFIG_INITIALIZED", true)
                            .apply();
                });
    }

    /**
     * The connection result is always true when this runs, because a failed check fails the task
     * and onSuccessTask then never calls this.
     */
    private Task continueInit(Boolean connectionSuccessful) throws Exception {
        return fetchAndActivate();
    }

    public Task<Boolean> initWhenConnected() {
        return ConnectionChecker.create(activity).checkConnection()
                .onSuccessTask(value -> continueInit(value));
    }

    public boolean isInitialized() {
        return PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext())
                .getBoolean("FIREBASE_CONFIG_INITIALIZED", false);
    }
}
