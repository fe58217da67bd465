/*
 * Hands an intent to the given activity's startActivity; MainActivity opens both its galleries
 * through it.
 */
package com.mivorio.dev884134.app1019222;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
final class ActivityLauncher {
    private ActivityLauncher() {
    }

    static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
