/*
 * Shows the gallery's bundled photo assets full size in a swipeable pager. Each page is a fragment
 * built from three parallel string-array resources: file names, titles and captions. The options
 * and context menus share the current photo through a content URI, set it as wallpaper, or toggle
 * captions. Setting a wallpaper may first ask for storage permission. It then either streams the
 * asset straight to WallpaperManager, or exports a copy to the public Pictures folder, registers
 * it in the media store and offers it to other apps. Caption visibility is one flag kept in the
 * activity. It is pushed to live fragments through weak references and saved across recreation.
 */
package com.mivorio.dev884134.app1019222;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * A generated activity for rendering a single photo in full size.
 */
public class Gallery212734_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Static, so every instance of this activity uses the same helper; only isParentReachable uses
     * it.
     */
    private static MivorioActivity.NavigationHelper navigationHelper = new MivorioActivity.NavigationHelper();

    int selectedIndex = -1;
    /**
     * Both are set in onCreate; the menu, permission and page callbacks dereference them without
     * checks, so they rely on onCreate having run.
     */
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;

    /**
     * Set to 2 just before each request; onRequestPermissionsResult matches the literal 2, so the
     * two values must stay equal.
     */
    private int storagePermissionRequestCode;

    /**
     * When true, onCreate opens on the page given by the launching intent's "index_position"
     * extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Computed once when the instance is built; it gates the wallpaper menu entries and every path
     * in setAsWallpaper.
     */
    private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();
    private boolean shareEnabled = true;
    /**
     * When false, the captions menu item is removed and pages start with captions hidden, unless
     * saved state says otherwise.
     */
    private boolean captionsDefault = true;

    /**
     * Final, so the same instance that onCreate registers is the one onDestroy unregisters.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared on IOException or by the
     * receiver. The chooser path never sets it, so the success toast only follows direct writes.
     */
    private boolean wallpaperPending = false;
    /**
     * Field initializers run in declaration order, so captionsDefault already holds its value
     * here.
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Assigned in onCreate before the adapter is attached; getItem hands it to every new fragment.
     */
    private ImageCache imageCache = null;

    /**
     * Listens for ACTION_WALLPAPER_CHANGED while the activity exists, between onCreate and
     * onDestroy.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Any wallpaper change arriving while a write started here is pending counts as that
            // write's success; the flag is reset so later changes stay silent.
            if(wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    };

    /**
     * Builds one PhotoViewerFragment per asset and records which fragment holds each position, so
     * caption changes can reach off-screen pages.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Keyed by page position. Weak references let the caption loop reach live fragments
         * without keeping destroyed ones in memory.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            Resources resources = getResources();
            if (resources != null)
            {
                // The three arrays are indexed in parallel by position, while getCount uses only
                // the file array's length. Titles and captions therefore need at least as many
                // entries as files, or this throws ArrayIndexOutOfBoundsException.
                String[] photoFileList = resources.getStringArray(R.array.Gallery212734_photo_files);
                String[] photoTitleList = resources.getStringArray(R.array.Gallery212734_photo_titles);
                String[] photoCaptionList = resources.getStringArray(R.array.Gallery212734_photo_captions);
                if (photoFileList != null && photoTitleList != null && photoCaptionList != null)
                {
                    // Asset-relative path; getPhotoAssetPath builds the same prefix, so the two
                    // must change together.
                    String photoFile = "Gallery212734/gallery_1019222_884134_212734/" + photoFileList[position];
                    String photoTitle = photoTitleList[position];
                    String photoCaption = photoCaptionList[position];
                    // Each new page takes the current captionsVisible value, so pages created
                    // after a toggle start in the right state.
                    return PhotoViewerFragment.newInstance(photoFile, photoTitle, photoCaption, captionsVisible, imageCache);
                }
            }
            return null;
        }

        @Override
        public int getCount()
        {
            // The page count is the number of file entries; titles and captions play no part in
            // it.
            return getResources().getStringArray(R.array.Gallery212734_photo_files).length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The base class returns the fragment already added for this position or creates one
            // through getItem. This is why updateFragmentCaptions can call it just to fetch a
            // page.
            Object result = super.instantiateItem(container, position);
            if (result != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment)result;
                // A position can be instantiated again after its fragment was destroyed; the stale
                // reference is cleared before it is replaced.
                WeakReference<Fragment> current = fragmentRefs.get(position);
                if (current != null)
                    current.clear();
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // The map entry is kept but emptied, so get() returns null and the caption loop skips
            // this position.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null)
            {
                fragmentRef.clear();
            }
        }
    };

    private Uri exportPhotoFile(int position, boolean forWallpaper)
    {
        // Attempt to find a good default filename and file type
        String photoFile = getPhotoAssetPath(position);
        if (photoFile != "")
        {
            final Uri fileUri = Uri.parse(photoFile);
            if (fileUri != null)
            {
                // For "Gallery212734/…/photo.png" the last segment is "photo.png" and the
                // extension taken from its last dot is ".png".
                final String assetName = fileUri.getLastPathSegment();
                String assetExtension = assetName.substring(assetName.lastIndexOf("."));
                String suggestedFileName = assetName;
                String suggestedFileExtension = assetExtension;
                // A wallpaper export is named "wallpaper" but keeps the source extension, e.g.
                // photo.png becomes wallpaper.png, or wallpaper1.png if that exists.
                if (forWallpaper)
                {
                    suggestedFileName = "wallpaper";
                    suggestedFileExtension = (assetName != null && !"".equals(assetName)) ? assetName.substring(assetName.lastIndexOf(".")) : ".jpg";
                }
                else if (assetName == null || "".equals(assetName))
                {
                    suggestedFileName = "image";
                    suggestedFileExtension = ".jpg";
                }

                final File folder;
                // API 8 and later use the platform's public Pictures directory; older releases
                // build the same path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "RULES OF SURVIVAL Wallpapers");
                }
                else
                {
                    folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "RULES OF SURVIVAL Wallpapers");
                }

                // The mkdirs result is ignored; if the folder cannot be made, opening the output
                // file throws IOException, which the catch below logs.
                if (!folder.exists())
                    folder.mkdirs();

                String imageUrl = null;
                String path = folder.getAbsolutePath();
                if (path != null)
                    imageUrl = uniqueFileUrl(path, suggestedFileName, suggestedFileExtension);
                Uri uri = null;
                File imageFile = null;
                if (imageUrl != null)
                {
                    uri = Uri.parse(imageUrl);
                    if (uri != null)
                    {
                        imageFile = new File(uri.getPath());
                    }
                }

                if (imageFile != null)
                {
                    try
                    {
                        Resources res = getResources();
                        // AssetManager.openFd throws FileNotFoundException for assets stored
                        // compressed in the package; that is an IOException and ends up in the
                        // catch below.
                        AssetFileDescriptor fd = res.getAssets().openFd(photoFile);
                        copyAssetToFile(fd, imageFile);
                        // Asks the media scanner to index the new file; the scan runs later, so
                        // the media store may not list it yet when this returns.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(intent);
                    }

                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    private static String uniqueFileUrl(String path, String filename, String extension)
    {
        String actualFilename = filename + extension;
        int counter = 0;

        File actualFile = new File(path, actualFilename);
        while (actualFile.exists())
        {
            actualFilename = filename + (++counter) + extension;
            actualFile = new File(path, actualFilename);
        }

        return "file://" + path + File.separator + actualFilename;
    }

    /**
     * Sets the wallpaper at once when write storage is granted; otherwise it requests the
     * permission, after a rationale dialog if the system says one should be shown.
     * onRequestPermissionsResult finishes the job.
     */
    private void setWallpaperWithPermission()
    {
        storagePermissionRequestCode = 2;

        int permissionWriteStorage = android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permissionWriteStorage != PackageManager.PERMISSION_GRANTED)
        {
            // OK and Cancel share one listener; only OK requests the permission, and Cancel just
            // closes the dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE"))
            {
                String message = this.getString(R.string.file_save_permission_request);
                final DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        switch (which)
                        {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery212734_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                                        storagePermissionRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, positiveListener)
                        .setNegativeButton(android.R.string.cancel, positiveListener)
                        .create()
                        .show();
            }
            else
            {
                // No permission yet; request it from the user
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                        storagePermissionRequestCode);
            }
        }
        else
        {
            // Already granted, so it goes straight to the page now on screen.
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
            {
                // On grant it uses the page current when the result arrives, which may differ from
                // the page at request time. A denial or empty result does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    setAsWallpaper(pager.getCurrentItem());
                }
            }
            break;
            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null)
        {
            // Items come from the XML menu first, then are removed when the matching feature is
            // off.
            if (!captionsDefault)
                menu.removeItem(R.id.captions);

            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        // Try to add a share button in the actionbar:
        if (shareEnabled)
        {
            // The share item is added in code rather than in the XML menu; its id R.id.share is
            // what onOptionsItemSelected handles.
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

            if (shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                // Try to add a share icon:
                if (shareItem != null)
                {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    private void updateFragmentCaptions(int i, boolean show, boolean animate)
    {
        // Bounds check for callers such as onPageScrolled passing position + 1. On the last of 5
        // pages that is 5, which equals getCount() and is skipped.
        if (i >= 0 && i < pagerAdapter.getCount())
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, i);
            if (fragment != null)
                fragment.setCaptionVisible(show, animate);
        }
    }

	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
        switch (item.getItemId())
        {
            case R.id.share:
            {
                // Shares the page on screen; the chooser intent is null when the page has no
                // asset.
                Intent shareIntent = createShareIntent(pager.getCurrentItem());
                if (shareIntent != null)
                    startActivity(shareIntent);
                return true;
            }

            case R.id.set_as_wallpaper:
            {
                setWallpaperWithPermission();
                return true;
            }

            case R.id.captions:
            {
                // Only the visible page animates the change. The loop below updates other live
                // fragments instantly, and pages created later read the flag in getItem.
                captionsVisible = !captionsVisible;
                final int currentItem = pager.getCurrentItem();
                updateFragmentCaptions(currentItem, captionsVisible, true);
                for (int i = 0; i < pagerAdapter.getCount(); i++)
                {
                    Fragment cachedFragment = null;
                    // Empty or missing references are skipped, so only fragments still in memory
                    // are touched.
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragmentRef != null)
                        cachedFragment = fragmentRef.get();
                    PhotoViewerFragment fragment = (PhotoViewerFragment)cachedFragment;
                    if (i != currentItem && fragment != null)
                        fragment.setCaptionVisible(captionsVisible, false);
                }
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
	}

	/*
	 * (non-Javadoc)
	 * @see com.mivorio.dev884134.app1019222.MivorioActivity#onCreateContextMenu(android.view.ContextMenu, android.view.View, android.view.ContextMenu.ContextMenuInfo)
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		// Items are told apart by group id alone (1 wallpaper, 3 share); every item id is 0.
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);

        if (shareEnabled)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
        int selectedPosition = pager.getCurrentItem();
        if (selectedPosition != -1)
        {
            switch (item.getGroupId())
            {
                case 1:
                    if (wallpaperEnabled)
                        setWallpaperWithPermission();
                    return true;

                // Group 2 is consumed without action; no item in that group is added in
                // onCreateContextMenu.
                case 2:
                    return true;

                case 3:
                    if (shareEnabled)
                    {
                        Intent shareIntent = createShareIntent(selectedPosition);
                        if (shareIntent != null)
                            startActivity(shareIntent);
                    }
                    return true;
            }
        }

		return super.onContextItemSelected(item);
	}

    /**
     * Builds an ACTION_SEND intent whose stream is a content URI from the app's asset provider,
     * wrapped in the system chooser. Returns null when sharing is off or the index has no asset.
     * The MIME type is always image/jpeg, whatever the file extension.
     */
    private Intent createShareIntent(int selectedIndex)
    {
        Intent returnValue = null;
        if (shareEnabled)
        {
            // Share the photo through the app's asset content provider:
            if (shareEnabled)
            {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

                shareIntent.setType("image/jpeg");
                String photoFile = getPhotoAssetPath(selectedIndex);
                if (photoFile != "")
                {
                    // The provider authority is followed by the asset path, e.g.
                    // …FileAssetProvider/Gallery212734/…/photo.jpg, so the provider receives the
                    // same path used with AssetManager.
                    Uri fileUri = Uri.parse("content://com.mivorio.dev884134.app1019222.provider.FileAssetProvider/" + photoFile);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    returnValue = shareIntent;
                }
            }
            if (returnValue != null)
            {
                // Create our share intent which presents the standard share dialog:
                return Intent.createChooser(returnValue, getString(R.string.share_using));
            }
        }
        return null;
    }


    /**
     * Returns the asset path for a page, or "" when the index is out of range or the entry is
     * blank; callers test for "" before using it.
     */
    private String getPhotoAssetPath(int index)
    {
        Resources resources = getResources();
        String[] photoFileList = resources.getStringArray(R.array.Gallery212734_photo_files);
        if (index >= 0 && index < photoFileList.length && !"".equals(photoFileList[index]))
        {
            return "Gallery212734/gallery_1019222_884134_212734/" + photoFileList[index];
        }
        return "";
    }

    /**
     * Takes one of two routes. Before API 9 with no chooser available, it streams the asset to
     * WallpaperManager. Otherwise it exports the file, gets a media store URI for it and offers it
     * through an ACTION_ATTACH_DATA chooser. If no app can take that intent, it falls back to
     * FallbackHelper or to the direct stream.
     */
    private void setAsWallpaper(int index)
    {
        if (wallpaperEnabled)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !FallbackHelper.isChooserAvailable())
            {
                String assetPath = getPhotoAssetPath(index);
                if (assetPath != "")
                {
                    try
                    {
                        // Set before the write so the ACTION_WALLPAPER_CHANGED broadcast finds it
                        // set.
                        wallpaperPending = true;
                        InputStream imageStream = getResources().getAssets().open(assetPath);
                        try
                        {
                            WallpaperManager.getInstance(Gallery212734_Content.this).setStream(imageStream);
                        }
                        finally
                        {
                            // The finally closes the stream even when setStream throws.
                            imageStream.close();
                        }
                        // The returned title is not used here.
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException e)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else if (wallpaperEnabled)
            {
                String assetPath = getPhotoAssetPath(index);
                if (assetPath != "")
                {
                    // Android 2.3+
                    final Uri fileUri = exportPhotoFile(index, wallpaperEnabled);
                    // Register the exported file with the media store so it can be attached

                    String fullPath = new File(fileUri.getPath()).getAbsolutePath();
                    ContentResolver cr = getContentResolver();
                    // Looks up an existing media store row by its file path. The scan requested by
                    // exportPhotoFile is asynchronous, so if no row exists yet one is inserted
                    // directly.
                    Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[] { fullPath }, null);

                    Uri insertUri = null;
                    if (cur != null && cur.moveToFirst())
                    {
                        // The row id is appended to the images collection URI, e.g. id 42 gives
                        // …/images/media/42.
                        int id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
                        insertUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    }
                    else if (new File(fullPath).exists())
                    {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, fullPath);
                        // A row is inserted only when the exported file really exists on disk;
                        // otherwise insertUri stays null and nothing is launched.
                        insertUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cur != null)
                        cur.close();

                    if (insertUri != null)
                    {
                        Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        wallpaperIntent.setDataAndType(insertUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");
                        // The read and write grant flags let the chosen app open the media store
                        // URI.
                        wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(wallpaperIntent ,getString(R.string.set_as_chooser_title));
                        // NEW_TASK starts the chooser in a separate task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();

                        try
                        {
                            startActivity(chooserIntent);
                        }
                        catch (ActivityNotFoundException e)
                        {
                            // Runs only when no activity can take the chooser intent.
                            if (FallbackHelper.isFallbackAvailable())
                            {
                                FallbackHelper.showFallback(this);
                            }
                            else
                            {
                                try
                                {
                                    if (assetPath != "")
                                    {
                                        try
                                        {
                                            // Last resort: the same direct stream write as the
                                            // pre-API 9 route.
                                            wallpaperPending = true;
                                            InputStream imageStream = getResources().getAssets().open(assetPath);
                                            try
                                            {
                                                WallpaperManager.getInstance(Gallery212734_Content.this).setStream(imageStream);
                                            }
                                            finally
                                            {
                                                imageStream.close();
                                            }
                                            getActivityTitleForAnalytics();
                                        }
                                        catch (IOException e2)
                                        {
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                                catch (NullPointerException mpe)
                                {
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. Failures are logged and rethrown, so
     * exportPhotoFile's catch still sees them. The input is closed before the output.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File f) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(f));
            byte[] buf = new byte[8192];
            int cnt;
            while ((cnt = in.read(buf)) != -1)
            {
                out.write(buf, 0, cnt);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (in != null) in.close();
                if (out != null) out.close();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    @Override
    protected boolean isDetailActivity()
    {
        // Marks this as a detail screen for the base activity.
        return true;
    }

	/*
	 * (non-Javadoc)
	 * @see com.mivorio.dev884134.app1019222.MivorioActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The base onCreate runs first; the layout from setContentView must exist before
		// findViewById below.
		super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery212734_activity_title);

        // Saved state wins over captionsDefault; a bundle without the key falls back to true.
        captionsVisible = ((savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefault);

        imageCache = ImageCache.getInstance(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the activity's whole life and unregistered in onDestroy.
        registerReceiver(wallpaperReceiver, intentFilter);

        // Create the adapter that will return a fragment for each page of the
        // ViewPager below.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        // Set up the pager; page changes keep the caption visibility in sync.
        pager = findViewById(R.id.pager);
        // 16 dp between pages, converted to pixels; at density 2.0 that is 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        // This activity receives page events to keep caption visibility in step on neighbouring
        // pages.
        pager.setOnPageChangeListener(this);

        if (useIntentIndex)  // Set the default page based on the selected item that launched this activity
        {
            // -1 means no extras or no key, and the pager stays on page 0; false jumps without a
            // scroll animation.
            int startIndex = getIntent().getExtras() != null ? getIntent().getExtras().getInt("index_position", -1) : -1;
            if (startIndex != -1)
                pager.setCurrentItem(startIndex, false);
        }

        // Initialize default ads:
        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }


	@SuppressWarnings("deprecation")
	@Override
	public void onSaveInstanceState(android.os.Bundle outState)
	{
		// Stored under the same "CaptionState" key that onCreate and onRestoreInstanceState read.
		super.onSaveInstanceState(outState);
        if (outState != null)
            outState.putBoolean("CaptionState", captionsVisible);
    }

    @Override
    protected void onRestoreInstanceState(android.os.Bundle savedInstanceState)
    {
        // The flag is read before the base restore runs, with true as the default when the key is
        // missing.
        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
        // Manage captions visibility between adjacent pages
        updateFragmentCaptions(position, captionsVisible, false);
        updateFragmentCaptions(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int position)
	{
        // The pager's canScrollLeft is cleared on every page change.
        pager.canScrollLeft = null; // Reset the scroll lock
        updateFragmentCaptions(position, captionsVisible, false);
	}

    /*
     * (non-Javadoc)
     * @see com.mivorio.dev884134.app1019222.MivorioActivity#getParentClassNamesArray()
     */
    @Override
    public String[] getParentClassNamesArray() {
        // Parent class names come from a resource array instead of being hard-coded.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable()
    {
        // The "material" argument is passed unchanged to the shared navigation helper.
        return navigationHelper.isParentReachable(this, "material");
    }

	/*
	 * (non-Javadoc)
	 * @see com.mivorio.dev884134.app1019222.MivorioActivity#setContentView()
	 */
	@Override
    protected void setContentView() {
        // The layout must contain R.id.pager and R.id.contentAdLayout, which onCreate and
        // onDelayedAdLoad look up.
        setContentView(R.layout.photo_main);
	}

    /*
     * (non-Javadoc)
     * @see com.mivorio.dev884134.app1019222.MivorioActivity#isToolbarEnabled()
     */
    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.mivorio.dev884134.app1019222.MivorioActivity#getActivityTitleForAnalytics()
     */
    @Override
    protected String getActivityTitleForAnalytics()
    {
        // The same title string is shown in the toolbar by onCreate.
        return getString(R.string.Gallery212734_activity_title);
    }

    /*
     * (non-Javadoc)
     * @see com.mivorio.dev884134.app1019222.MivorioActivity#getActivityTypeForAnalytics()
     */
    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo";
    }

    /*
     * (non-Javadoc)
     * @see com.mivorio.dev884134.app1019222.MivorioActivity#getDetailOverridesResId()
     */
    @Override
    protected int getDetailOverridesResId()
    {
        int resId = super.getDetailOverridesResId();
        // Unpinned detail styles become their pinned counterparts, e.g. UnpinnedNoImage becomes
        // PinnedNoImage; any other style is returned unchanged.
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
            return R.style.DetailOverrides_PinnedNoImage;
        else
            return resId;
    }

    /* (non-Javadoc)
   * @see com.mivorio.dev884134.app1019222.MivorioActivity#getHandleCustomWindowColor()
   */
  @Override
  protected boolean getHandleCustomWindowColor()
  {
    return false;
  }

    @Override
    protected void onPause()
    {
        super.onPause();
    }


	@Override
	protected void onResume()
	{
		super.onResume();
	}


	@Override
	protected void onStart()
	{
		super.onStart();
	}


	@Override
	protected void onStop()
	{
		super.onStop();
	}


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

	/*
	 * (non-Javadoc)
	 * @see com.mivorio.dev884134.app1019222.MivorioActivity#onDelayedAdLoad()
	 */
	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
    // Loads the content banner into the same layout that onCreate uses.
    AdBanner.load(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
	}
}
