package com.mivorio.dev884134.app1019222;

import android.app.WallpaperManager;

/**
 * What the device lets the app do.
 */
final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /** True where wallpapers are unsupported or the user may not set one. */
    static boolean isWallpaperRestricted() {
        // Uses the application instance, so MivorioApplication.onCreate must have run before this
        // is called.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }
}
