package adnetwork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad network's SDK, which is not rebuilt here. After {@link #initialize()} ads
 * become ready once, on the main thread, and each waiting listener is told; a banner is a plain
 * view labelled "Ad".
 */
public final class AdNetwork {
    private static boolean ready;
    private static final List<Runnable> listeners = new ArrayList<Runnable>();

    private AdNetwork() {
    }

    public static void initialize() {
        ready = false;
        listeners.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                for (Runnable listener : listeners) {
                    listener.run();
                }
                listeners.clear();
            }
        });
    }

    public static boolean isReady() {
        return ready;
    }

    /** Runs the listener on the main thread when ads become ready. */
    public static void whenReady(Runnable listener) {
        listeners.add(listener);
    }

    public static View newBanner(Context context) {
        TextView banner = new TextView(context);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(0xFF000000);
        banner.setBackgroundColor(0xFFFFEB3B);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        banner.setPadding(padding, padding, padding, padding);
        return banner;
    }
}
