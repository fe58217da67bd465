package com.mivorio.dev884134.app1019222;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import adnetwork.AdNetwork;

/**
 * Base of the app's screens: the content view, the action bar's title and Up arrow to the parent
 * screen, the detail style, and the ad load once ads become ready.
 */
public abstract class MivorioActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isDetailActivity()) {
            // The detail style goes onto the theme before the content view is inflated, so the
            // views are built with it.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        // This is the subclass's abstract setContentView(), not the framework's.
        setContentView();

        ActionBar actionBar = getActionBar();
        // getActionBar is null when the theme has no action bar, and then no title or Up arrow is
        // set.
        if (isToolbarEnabled() && actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }

        // The callback is queued only while ads are not ready. A screen made after that gets no
        // onDelayedAdLoad call.
        if (!AdNetwork.isReady()) {
            AdNetwork.whenReady(new Runnable() {
                @Override
                public void run() {
                    // Skips the callback for a screen destroyed before ads became ready.
                    if (!isDestroyed()) {
                        onDelayedAdLoad();
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up item looks for a parent; every other item goes to the framework.
        Class<?> parent = item.getItemId() == android.R.id.home ? NavigationHelper.parentClass(this) : null;
        if (parent != null) {
            Intent intent = new Intent(this, parent);
            // CLEAR_TOP finishes the screens above an existing parent instead of stacking a second
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /** The style a detail screen applies over the app theme. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** Called when ads become ready after the screen was made. */
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    static class NavigationHelper {
        /**
         * True when the activity's parent-names array names a loadable class other than its own.
         * Every navigation style reaches the parent the same way.
         */
        boolean isParentReachable(MivorioActivity activity, String style) {
            return parentClass(activity) != null;
        }

        /** The first loadable class of the activity's parent-names array other than its own. */
        static Class<?> parentClass(MivorioActivity activity) {
            for (String name : activity.getParentClassNamesArray()) {
                try {
                    // A name that does not load is passed over, and the next entry is tried.
                    Class<?> parent = Class.forName(name);
                    // An entry naming this activity's own class is skipped, so a screen is never
                    // its own parent.
                    if (parent != activity.getClass()) {
                        return parent;
                    }
                } catch (ClassNotFoundException ignored) {
                }
            }
            return null;
        }
    }
}
