package com.mivorio.dev884134.app1019222;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import adnetwork.AdNetwork;

/**
 * Puts the ad network's banner into a screen's ad layout once ads are ready.
 */
final class AdBanner {
    private AdBanner() {
    }

    static void load(Activity activity, LinearLayout layout) {
        // Does nothing until the ad network is ready, and the layout keeps whatever visibility it
        // had.
        if (!AdNetwork.isReady()) {
            return;
        }
        // Adds the banner only to an empty layout, so loading the same layout again adds no second
        // banner.
        if (layout.getChildCount() == 0) {
            layout.addView(AdNetwork.newBanner(activity),
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        layout.setVisibility(View.VISIBLE);
    }

    /** The ad network serves the same banner to every placement. */
    static void load(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
        load(activity, layout);
    }
}
