package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which the SDK 35
 * android-all jar lacks; without it WallpaperManager cannot load under Robolectric on SDK 35.
 * The shadow's description members are never used here.
 */
public final class WallpaperDescription {
}
