package com.mivorio.dev884134.app1019222;

import android.app.Application;

import adnetwork.AdNetwork;

/**
 * The app: reachable from anywhere through {@link #getInstance()}; it starts the ad network.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else runs here; getInstance() returns null only before this line.
        instance = this;
        AdNetwork.initialize();
    }
}
