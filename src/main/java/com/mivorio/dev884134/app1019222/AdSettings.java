package com.mivorio.dev884134.app1019222;

/**
 * Ad settings.
 */
final class AdSettings {
    private AdSettings() {
    }

    /** Where on a screen a banner stands. */
    enum Placement {
        /**
         * The only placement, and the banner loader ignores which one it is given.
         */
        CONTENT
    }
}
