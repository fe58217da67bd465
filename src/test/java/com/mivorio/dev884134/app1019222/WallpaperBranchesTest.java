/*
 * Checks each path that "set as wallpaper" can take: the permission request and its answers, the
 * rationale dialog, the fallbacks when no app takes the image, and reuse of a media-store row.
 * Each case first registers a fresh LegacyMediaStore and opens either a gallery's grid or its
 * pager at the first photo, then triggers the action the way that screen offers it. Results are
 * read back from the started intents, the recorded permission requests, the fake media store's
 * paths and the shadowed WallpaperManager and toasts.
 */
package com.mivorio.dev884134.app1019222;

import static com.mivorio.dev884134.app1019222.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The branches of "set as wallpaper", on each screen that offers it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WallpaperBranchesTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Gallery gallery;
    private final boolean onPager;
    /**
     * A new provider per test, so the paths list starts empty.
     */
    private LegacyMediaStore media;
    private Activity screen;

    /**
     * The name only fills "{0}" in the test name; the constructor does not keep it.
     */
    public WallpaperBranchesTest(String name, Gallery gallery, boolean onPager) {
        this.gallery = gallery;
        this.onPager = onPager;
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> screens() {
        List<Object[]> screens = new ArrayList<Object[]>();
        for (Gallery gallery : GALLERIES) {
            // Each gallery gives two cases, grid and pager, so two galleries make four runs.
            screens.add(new Object[]{gallery + " grid", gallery, false});
            screens.add(new Object[]{gallery + " pager", gallery, true});
        }
        return screens;
    }

    @Before
    public void openScreen() {
        // Registered under MediaStore's authority, so the app's media-store queries and inserts
        // reach this fake.
        media = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        Activity grid = openGrid(gallery);
        // The pager opens at photo 0, the same photo that setAsWallpaper long-presses in the grid.
        screen = onPager ? openPhoto(grid, 0) : grid;
    }

    @Test
    public void permissionIsAskedForAndTheWallpaperFollowsAGrantOnly() {
        setAsWallpaper();
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);
        // Robolectric records a permission request as a started activity; taking it off the queue
        // here is what lets the null check after the denial mean that nothing was started.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(screen).getNextStartedActivity().getAction());

        screen.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(screen).getNextStartedActivity());
        File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // listFiles gives null when the Pictures folder does not exist, so both null and empty
        // mean that nothing was written.
        assertTrue(folders == null || folders.length == 0);

        screen.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(screen).getAction());
        // After a grant the copy is inserted as the first media-store row, and the file at that
        // path must exist.
        assertTrue(new File(media.paths.get(0)).exists());
    }

    @Test
    public void rationaleDialogRequestsThePermissionOnOkOnly() {
        // With the rationale flag on, the action shows the explanation dialog before any request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        setAsWallpaper();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context().getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(screen).getLastRequestedPermission());

        setAsWallpaper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only OK leads to a request, and it uses the same code 2 as the direct request.
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutAnAppToAttachToThePickerOrElseWallpaperManagerSetsIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With activity checks on, an intent that no activity resolves is not started, so neither
        // ATTACH_DATA nor ACTION_SET_WALLPAPER leaves anything queued.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        setAsWallpaper();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNotNull(shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The success toast is asserted only after this broadcast has been sent and the looper has
        // run.
        screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(context().getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // Once a picker resolves ACTION_SET_WALLPAPER, the same action starts it instead of
        // setting the bitmap.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "wallpaper.picker";
        picker.activityInfo.name = "wallpaper.picker.Picker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        setAsWallpaper();
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void anExistingMediaStoreRowIsReused() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Takes id 1, so the copy's insert returns size 2 and its row URI ends in "2".
        media.paths.add("/elsewhere.jpg");
        setAsWallpaper();
        Uri row = chosen(screen).getData();
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), row);

        // The copy is gone but its row stays: the next copy takes the same name and finds the row.
        assertTrue(new File(media.paths.get(1)).delete());
        setAsWallpaper();
        // The query finds the same path at index 1, giving id 2 again; no insert follows, so the
        // list stays at two.
        assertEquals(row, chosen(screen).getData());
        assertEquals(2, media.paths.size());
    }

    /**
     * Grid screens use the long-press context menu on item 0, pager screens the options menu item;
     * clickMenuItem must report that the item was handled.
     */
    private void setAsWallpaper() {
        if (onPager) {
            assertTrue(shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper));
        } else {
            contextMenu(gridItem(screen, 0), R.string.photo_context_menu_wallpaper);
        }
    }
}
