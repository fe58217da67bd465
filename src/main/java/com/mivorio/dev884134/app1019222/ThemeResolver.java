package com.mivorio.dev884134.app1019222;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads colours from the current theme.
 */
final class ThemeResolver {
    private ThemeResolver() {
    }

    /** The theme's android:colorAccent. */
    static int resolveAccentColor(Context context) {
        TypedValue value = new TypedValue();
        // Passing true follows a reference down to the colour itself, so data holds the colour
        // value.
        context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true);
        return value.data;
    }
}
