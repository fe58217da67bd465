package com.mivorio.dev884134.app1019222;

import android.app.Activity;
import android.content.Intent;

/**
 * The ways to a wallpaper besides the "set as" chooser.
 */
final class FallbackHelper {
    private FallbackHelper() {
    }

    /** True when an activity takes images to attach (the "set as" chooser has a choice). */
    static boolean isChooserAvailable() {
        // Checks for a handler before the chooser is offered, so it never opens with no choice.
        return isHandled(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /** True when an activity picks wallpapers. */
    static boolean isFallbackAvailable() {
        return isHandled(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /** Starts the wallpaper picker. */
    static void showFallback(Activity activity) {
        // startActivity throws ActivityNotFoundException when nothing handles the intent; check
        // isFallbackAvailable first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean isHandled(Intent intent) {
        // Flags 0 counts every matching activity, not only default ones; an empty list means no
        // handler.
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
