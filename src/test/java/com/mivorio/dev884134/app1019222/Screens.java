/*
 * Helpers shared by the tests for driving the app under Robolectric. Each screen is reached by a
 * click, then by following the intent that the clicked activity queued, so each step relies on
 * that intent still waiting in the activity's shadow. start runs the named activity through its
 * full setup and then idles, so views, adapters and posted work are ready before the next lookup
 * or click. Menus, choosers and shared streams are read back from what the shadows recorded, and
 * idle and waitFor move both real and looper time so background work can end.
 */
package com.mivorio.dev884134.app1019222;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user does under Robolectric: from the launcher's activity through the
 * screens the app itself starts.
 */
final class Screens {
    static final String PROVIDER = "content://com.mivorio.dev884134.app1019222.provider.FileAssetProvider/";

    /** One gallery: its home button, its two screens and its photos. */
    static final class Gallery {
        /**
         * View id on the home screen that openGrid clicks to reach this gallery.
         */
        final int button;
        final Class<? extends Activity> grid;
        final Class<? extends Activity> pager;
        final String folder;
        /**
         * String-array resource ids, read by title and caption at a zero-based index; an index
         * past the array's end throws ArrayIndexOutOfBoundsException.
         */
        final int titles;
        final int captions;

        Gallery(int button, Class<? extends Activity> grid, Class<? extends Activity> pager, String folder, int titles, int captions) {
            this.button = button;
            this.grid = grid;
            this.pager = pager;
            this.folder = folder;
            this.titles = titles;
            this.captions = captions;
        }

        /**
         * The parameterized tests build their names from this, so a case reads as, for example,
         * "Gallery212734 grid".
         */
        @Override
        public String toString() {
            return grid.getSimpleName();
        }

        /**
         * The index is zero-based and the file number one-based: index 0 gives folder +
         * "photo_1.jpg".
         */
        String asset(int index) {
            return folder + "photo_" + (index + 1) + ".jpg";
        }

        String title(int index) {
            return context().getResources().getStringArray(titles)[index];
        }

        String caption(int index) {
            return context().getResources().getStringArray(captions)[index];
        }
    }

    /**
     * Every parameterized test runs once per entry, in this order.
     */
    static final List<Gallery> GALLERIES = Arrays.asList(
            new Gallery(R.id.gallery_212734, Gallery212734.class, Gallery212734_Content.class,
                    "Gallery212734/gallery_1019222_884134_212734/", R.array.Gallery212734_photo_titles, R.array.Gallery212734_photo_captions),
            new Gallery(R.id.gallery_212740, Gallery212740.class, Gallery212740_Content.class,
                    "Gallery212740/gallery_1019222_884134_212740/", R.array.Gallery212740_photo_titles, R.array.Gallery212740_photo_captions));

    private Screens() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity, as the launcher does. */
    static Activity home() {
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return start(launch).get();
    }

    /** Starts the activity that the intent names and lets it settle. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> start(Intent intent) {
        try {
            // The class comes from the intent's explicit component, so an intent without one fails
            // here with a NullPointerException.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start, resume and visible; the idle after
            // it runs what those steps posted.
            ActivityController<Activity> controller = (ActivityController<Activity>) Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            // A missing class fails the test as an assertion, so callers need not declare
            // ClassNotFoundException.
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the given one started last. */
    static Activity follow(Activity from) {
        // getNextStartedActivity removes the intent it returns, so a second follow on the same
        // activity sees the next one, or null if nothing else was started.
        return start(shadowOf(from).getNextStartedActivity()).get();
    }

    static Activity openGrid(Gallery gallery) {
        Activity home = home();
        home.findViewById(gallery.button).performClick();
        return follow(home);
    }

    static View gridItem(Activity grid, int index) {
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, so the
        // index must be one shown after setup and idle.
        return recycler.findViewHolderForAdapterPosition(index).itemView;
    }

    static Activity openPhoto(Activity grid, int index) {
        gridItem(grid, index).performClick();
        return follow(grid);
    }

    static PhotoViewPager pager(Activity activity) {
        return activity.findViewById(R.id.pager);
    }

    /** The view of the pager's page at the position, which must be live. */
    static View page(Activity activity, int position) {
        PhotoViewPager pager = pager(activity);
        // For a live position FragmentStatePagerAdapter returns the fragment it already holds
        // rather than making one; the cast works because the support Fragment extends the
        // framework one.
        return ((android.app.Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** Long-presses the view and picks the context menu item with that title. */
    static void contextMenu(View view, int titleId) {
        // The long press must be handled, and the menu it opens is taken to be the latest
        // AlertDialog.
        assertTrue(view.performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = menu.getListView().getAdapter();
        String title = context().getString(titleId);
        for (int i = 0; i < items.getCount(); i++) {
            // Items are matched by the text of their toString against the resource string, and the
            // first match is clicked.
            if (items.getItem(i).toString().equals(title)) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError(title + " is not in the context menu");
    }

    /** The intent inside the chooser that the activity started last. */
    static Intent chosen(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser carries the real intent in EXTRA_INTENT; the chooser's own intent is taken off
        // the queue by the call above.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static Uri shared(Activity activity) {
        Intent send = chosen(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    static byte[] asset(String path) throws IOException {
        try (InputStream in = context().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    /** Runs the main looper, with time going on, while background work ends. */
    static void idle() {
        // The condition is never true, so this always runs all 20 rounds: about 200 ms of real
        // time and 200 ms of looper time.
        waitFor(() -> false, 20);
    }

    static void waitFor(BooleanSupplier condition) {
        // Up to 500 rounds, about five seconds; the assertion then fails the test if the condition
        // still does not hold.
        waitFor(condition, 500);
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void waitFor(BooleanSupplier condition, int rounds) {
        // The condition is checked before each round, so a condition that already holds costs no
        // waiting.
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            try {
                // Sleeping gives background threads real time; the looper step then moves the
                // clock 10 ms and runs the main-thread tasks now due.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }
}
