package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity: an Activity whose support fragment
 * manager wraps the framework's.
 */
public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        // This makes a new wrapper on each call, while the support library returns the same
        // FragmentManager each time.
        return new FragmentManager(getFragmentManager());
    }
}
