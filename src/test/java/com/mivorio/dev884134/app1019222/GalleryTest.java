/*
 * Parameterized Robolectric tests that run each case once for every entry of GALLERIES and drive
 * the gallery from the home screen as a user would. They check navigation, thumbnails, paging,
 * captions, sharing, setting a wallpaper, the ad banner and the photo's decode format. Screens are
 * opened, waited on and read through the static helpers of Screens. The private helpers at the end
 * hold the assertions that several tests share, such as the checks on a set-as offer and on the
 * page contents.
 */
package com.mivorio.dev884134.app1019222;

import static com.mivorio.dev884134.app1019222.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Each thing a gallery does, run from the launcher as a user runs it; both galleries run each. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryTest {
    private final Gallery gallery;

    public GalleryTest(Gallery gallery) {
        this.gallery = gallery;
    }

    /**
     * The name pattern labels each run with its Gallery parameter's string form, so a failure
     * shows which gallery broke.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> galleries() {
        List<Object[]> galleries = new ArrayList<Object[]>();
        for (Gallery gallery : GALLERIES) {
            galleries.add(new Object[]{gallery});
        }
        return galleries;
    }

    @Test
    public void homeOpensTheGalleryAndUpReturnsHome() {
        Activity home = home();
        assertTrue(home instanceof MainActivity);
        // Home must show no Up arrow, so its parent-names array may not yield a loadable class
        // other than MainActivity.
        assertFalse(upShown(home));
        Button button = home.findViewById(gallery.button);
        Activity grid = openGrid(gallery);

        assertEquals(gallery.grid, grid.getClass());
        // The grid's title must equal the text of the button that opened it.
        assertEquals(button.getText(), grid.getTitle());
        assertTrue(upShown(grid));
        assertTrue(shadowOf(grid).clickMenuItem(android.R.id.home));
        // Up must start MainActivity with CLEAR_TOP, which is how
        // MivorioActivity.onOptionsItemSelected starts the first loadable parent class.
        Intent up = shadowOf(grid).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void gridShowsEachPhotoAsAThumbnailFromItsAsset() throws Exception {
        Activity grid = openGrid(gallery);
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        assertTrue(recycler.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(3, recycler.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = gridItem(grid, i).findViewById(R.id.thumbnail);
            // ThumbnailTask decodes on AsyncTask's thread pool and sets the drawable only
            // afterwards, so the test waits before reading it.
            waitFor(() -> thumbnail.getDrawable() != null);
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            byte[] bytes = asset(gallery.asset(i));
            Bitmap photo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // The thumbnail must be downsampled, which needs ThumbnailTask's sampleSize to reach
            // at least 2.
            assertTrue(shown.getWidth() < photo.getWidth());
            // Compares one photo pixel with the thumbnail pixel at half its width and 260/480 of
            // its height, allowing for the blending that downsampling does.
            assertSameColour(photo.getPixel(160, 260), shown.getPixel(shown.getWidth() / 2, shown.getHeight() * 260 / 480));
        }
    }

    @Test
    public void tappingAThumbnailOpensThePagerThereAndPagingShowsTheNext() {
        Activity pager = openPhoto(openGrid(gallery), 1);
        assertEquals(gallery.pager, pager.getClass());
        // The pager must open at the tapped index 1, not at the first page.
        assertEquals(1, pager(pager).getCurrentItem());
        assertPageShows(pager, 1);

        // arrowScroll returns true once the page change starts, and the page settles later, so the
        // test waits for item 2.
        assertTrue(pager(pager).arrowScroll(View.FOCUS_RIGHT));
        waitFor(() -> pager(pager).getCurrentItem() == 2);
        assertPageShows(pager, 2);
    }

    @Test
    public void captionsItemHidesAndShowsCaptionsAndTheStateSurvivesRecreation() {
        Activity grid = openGrid(gallery);
        gridItem(grid, 1).performClick();
        // The pager is built from the intent the grid fired, and the controller is kept so the
        // same activity can be recreated.
        ActivityController<Activity> controller = start(shadowOf(grid).getNextStartedActivity());

        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        assertCaptions(controller.get(), View.GONE);
        // After recreation the hidden state must come back: all three pages exist again and still
        // hide their captions.
        controller.recreate();
        idle();
        assertEquals(3, pager(controller.get()).getChildCount());
        assertCaptions(controller.get(), View.GONE);

        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        assertCaptions(controller.get(), View.VISIBLE);
    }

    @Test
    public void shareOffersThePhotoStreamFromTheProvider() {
        Activity grid = openGrid(gallery);
        contextMenu(gridItem(grid, 2), R.string.photo_context_menu_share);
        // The shared stream is PROVIDER plus the asset path of the long-pressed photo at index 2.
        assertEquals(Uri.parse(PROVIDER + gallery.asset(2)), shared(grid));

        Activity pager = openPhoto(grid, 0);
        assertTrue(shadowOf(pager).clickMenuItem(R.id.share));
        assertEquals(Uri.parse(PROVIDER + gallery.asset(0)), shared(pager));
        // The page's own context menu must share the same photo as the options item.
        contextMenu(page(pager, 0).findViewById(R.id.photo), R.string.photo_context_menu_share);
        assertEquals(Uri.parse(PROVIDER + gallery.asset(0)), shared(pager));
    }

    @Test
    public void anEmptyPhotoEntryIsNotShared() {
        Activity grid = openGrid(gallery);
        Activity pager = openPhoto(grid, 1);
        // With entry 1 emptied on both screens, neither the grid's context menu nor the pager's
        // share item may start any activity.
        emptyPhotoEntry(grid, 1);
        emptyPhotoEntry(pager, 1);

        contextMenu(gridItem(grid, 1), R.string.photo_context_menu_share);
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertTrue(shadowOf(pager).clickMenuItem(R.id.share));
        assertNull(shadowOf(pager).getNextStartedActivity());
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersItToSetAs() throws Exception {
        // The copy goes to public storage, so the permission is granted first, and
        // LegacyMediaStore is registered under MediaStore's authority to record the paths of
        // inserted rows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LegacyMediaStore media = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        Activity grid = openGrid(gallery);
        Activity pager = openPhoto(grid, 1);

        assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
        // Each set-as makes a new copy: the first is wallpaper.jpg, then wallpaper1.jpg and
        // wallpaper2.jpg, whichever screen asks.
        assertOfferedToSetAs(pager, media, "wallpaper.jpg", 1);
        contextMenu(page(pager, 1).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
        assertOfferedToSetAs(pager, media, "wallpaper1.jpg", 1);
        contextMenu(gridItem(grid, 2), R.string.photo_context_menu_wallpaper);
        assertOfferedToSetAs(grid, media, "wallpaper2.jpg", 2);
    }

    @Test
    public void restrictedDeviceOffersNoWallpaperItems() {
        Activity grid = openGrid(gallery);
        // Wallpapers become unsupported after the grid opens and before the pager builds its menu,
        // so DeviceCapabilities.isWallpaperRestricted reports true for the pager.
        shadowOf(WallpaperManager.getInstance(context())).setIsWallpaperSupported(false);
        Activity pager = openPhoto(grid, 0);

        assertNull(shadowOf(pager).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(pager).getOptionsMenu().findItem(R.id.captions));
        assertTrue(page(pager, 0).findViewById(R.id.photo).performLongClick());
        // Only one entry may remain in the long-press dialog once the wallpaper item is gone.
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
    }

    @Test
    public void adBannerShowsOnceAdsAreReady() {
        // The screens are only created, not idled, so they exist before ads are ready and the
        // banner must start hidden.
        Activity[] screens = {Robolectric.buildActivity(gallery.grid).create().get(), Robolectric.buildActivity(gallery.pager).create().get()};
        for (Activity screen : screens) {
            assertEquals(View.GONE, screen.findViewById(R.id.contentAdLayout).getVisibility());
        }
        // Idling lets the ad network become ready, and the whenReady callback from
        // MivorioActivity.onCreate can then fill the layout and show it.
        idle();
        for (Activity screen : screens) {
            LinearLayout ads = screen.findViewById(R.id.contentAdLayout);
            assertEquals(View.VISIBLE, ads.getVisibility());
            // AdBanner adds a view only to an empty layout, so exactly one child must be there.
            assertEquals(1, ads.getChildCount());
            assertEquals("Ad", ((TextView) ads.getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void photoIsDecodedAsArgb8888() {
        Activity pager = openPhoto(openGrid(gallery), 0);
        ImageView photo = page(pager, 0).findViewById(R.id.photo);
        // The ImageCache placeholder is a plain BitmapDrawable, so waiting for a
        // GlideBitmapDrawable waits for Glide's own decode.
        waitFor(() -> photo.getDrawable() instanceof GlideBitmapDrawable);
        assertEquals(Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable) photo.getDrawable()).getBitmap().getConfig());
    }

    /** The photo was copied into a folder of Pictures under that name, made a MediaStore row and offered to set as. */
    private void assertOfferedToSetAs(Activity activity, LegacyMediaStore media, String name, int index) throws Exception {
        Intent attach = chosen(activity);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // The data must be an images row URI of MediaStore, and its id selects the path recorded
        // for that row.
        long row = ContentUris.parseId(attach.getData());
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row), attach.getData());
        // The test takes row ids to start at 1 in insertion order, so row - 1 indexes the recorded
        // paths.
        File copy = new File(media.paths.get((int) row - 1));
        assertEquals(name, copy.getName());
        // The copy must sit one folder below Pictures, as in Pictures/some folder/wallpaper.jpg.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), copy.getParentFile().getParentFile());
        assertArrayEquals(asset(gallery.asset(index)), Files.readAllBytes(copy.toPath()));
    }

    /** The screen reads its photo files with that entry empty, a new "" as an empty item of a resource array reads. */
    private void emptyPhotoEntry(Activity screen, int index) {
        Resources real = screen.getResources();
        int files = real.getIdentifier(gallery.grid.getSimpleName() + "_photo_files", "array", screen.getPackageName());
        // Swapping the activity's mResources field makes its getResources return this wrapper,
        // which alters only the photo-files array.
        ReflectionHelpers.setField(screen, "mResources", new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                String[] entries = super.getStringArray(id);
                if (id == files) {
                    entries[index] = new String();
                }
                return entries;
            }
        });
    }

    private void assertPageShows(Activity pager, int index) {
        View page = page(pager, index);
        assertEquals(gallery.title(index), ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals(gallery.caption(index), ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
        // Captions start visible on a freshly opened pager.
        assertEquals(View.VISIBLE, page.findViewById(R.id.caption_panel).getVisibility());
        ImageView photo = page.findViewById(R.id.photo);
        waitFor(() -> photo.getDrawable() instanceof GlideBitmapDrawable);
    }

    /** Each live page (all three) shows or hides its captions. */
    private static void assertCaptions(Activity pager, int visibility) {
        // With page 1 current, pages 0 to 2 must all be attached for this check to reach each of
        // them.
        for (int i = 0; i < 3; i++) {
            assertEquals(visibility, page(pager, i).findViewById(R.id.caption_panel).getVisibility());
        }
    }

    private static boolean upShown(Activity activity) {
        return (activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    private static void assertSameColour(int expected, int actual) {
        // Checks each 8-bit channel in turn: shift 0 is blue, 8 green, 16 red and 24 alpha. For
        // example, 0xFF102030 and 0xFF122A30 pass, since green differs by 10 and red by 2.
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF)) < 16);
        }
    }
}
