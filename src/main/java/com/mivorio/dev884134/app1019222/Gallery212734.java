/*
 * Shows a grid of thumbnails for a bundled set of asset images and, from each thumbnail's
 * long-press menu, lets the user set that image as wallpaper or share it; a tap opens a detail
 * screen for the chosen index. Setting a wallpaper first checks for the write-storage permission,
 * keeping the chosen position in selectedPosition so onRequestPermissionsResult can finish the job
 * after the user grants it. applyWallpaper then either streams the asset straight into
 * WallpaperManager or copies it to the public Pictures folder, gets a MediaStore content Uri for
 * the copy and opens a "Set as" chooser. The wallpaperPending flag is shared with a broadcast
 * receiver that shows a success toast when the system reports a wallpaper change. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev884134.app1019222;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery212734 extends MivorioActivity implements PhotoItemListener {

    /**
     * Computed once when the class loads. It gates the wallpaper menu item, the menu handler and
     * applyWallpaper, so on a restricted device none of the wallpaper code runs.
     */
    private final static boolean canSetWallpaper = !DeviceCapabilities.isWallpaperRestricted();
    private final static boolean canShare = true;
    private static final MivorioActivity.NavigationHelper activityHelper = new MivorioActivity.NavigationHelper();
    PhotoAdapter adapter;
    /**
     * -1 means the accent colour has not been resolved yet; onCreate resolves it only while the
     * value is still -1.
     */
    int accentColor = -1;

    private int lastIndex = -1;
    /**
     * Set to true just before a direct WallpaperManager.setStream and back to false when that call
     * fails with an IOException. The receiver shows its success toast only while this is true and
     * then clears it, so a wallpaper change made by another app goes unannounced.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set to 2 before the rationale dialog is shown, so the dialog's positive button asks for
     * permission with the same code that onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;

    private int columnWidth = 0;
    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutMode = 1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    private Uri saveToPictures(int position, boolean wallpaper) {
        String path = getPhotoPath(position);
        Uri uri = null;
        File destFile = null;

        if (path == "") {
            return null;
        }

        Uri source = Uri.parse(path);
        if (source != null) {
            // For an asset path ending in ".../a.png" the last segment is "a.png" and the
            // extension is ".png".
            String filename = source.getLastPathSegment();
            String extension = filename.substring(filename.lastIndexOf("."));

            // In wallpaper mode the base name becomes "wallpaper" and the asset's extension is
            // kept. Repeated saves therefore produce wallpaper.png, wallpaper1.png and so on,
            // instead of reusing the asset's own name.
            if (wallpaper) {
                if (filename != null && !"".equals(filename)) {
                    extension = filename.substring(filename.lastIndexOf("."));
                    filename = "wallpaper";
                } else {
                    filename = "wallpaper";
                    extension = ".jpg";
                }
            } else {
                if (filename == null || "".equals(filename)) {
                    filename = "image";
                    extension = ".jpg";
                }
            }

            File dest;
            // From API 8 on, the public Pictures directory comes from the platform. Older releases
            // build the same path by hand under the external storage root, so both branches point
            // at the same subfolder name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                dest = new File(
                        Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES),
                        File.separator + "RULES OF SURVIVAL Wallpapers");
            } else {
                dest = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "RULES OF SURVIVAL Wallpapers");
            }

            // mkdirs also creates any missing parent folders. Its result is not checked.
            if (!dest.exists()) {
                dest.mkdirs();
            }

            String directory = dest.getAbsolutePath();
            if (directory != null) {
                String file = findFreeFileUri(directory, filename, extension);
                if (file != null) {
                    uri = Uri.parse(file);
                    if (uri != null) {
                        destFile = new File(uri.getPath());
                    }
                }
            }

            if (destFile != null) {
                try {
                    // The path is relative to the assets root, as built by getPhotoPath.
                    AssetFileDescriptor fds = getResources().getAssets().openFd(path);
                    copyAssetToFile(fds, destFile);

                    // The scan gets the copy added to MediaStore; applyWallpaper later looks the
                    // file up there by its absolute path.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        return uri;
    }

    private static String findFreeFileUri(String folder, String filename, String ext) {
        String filenameExt = filename + ext;
        String fileUri = folder;
        File f = new File(fileUri, filenameExt);
        int index = 0;
        while (f.exists()) {
            index++;
            filenameExt = filename + index + ext;
            f = new File(fileUri, filenameExt);
        }

        return "file://" + fileUri + File.separator + filenameExt;
    }

    /**
     * Copies in 8 KB chunks through buffered streams until read returns -1. An IOException is
     * logged and rethrown to the caller, and the finally block closes the input first and then the
     * output, whether or not the copy worked.
     */
    private static void copyAssetToFile(
            AssetFileDescriptor sourceFile, File destFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            try {
                byte[] buffer = new byte[8192];
                inputStream = new BufferedInputStream(sourceFile.createInputStream());
                outputStream = new BufferedOutputStream(new FileOutputStream(destFile));

                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Reads the full-image name array on every call and returns the asset-relative path under the
     * gallery folder, or "" when the entry is blank. The position must be in range for this array,
     * and it indexes the same item as the thumbnail array the adapter uses.
     */
    private String getPhotoPath(int position) {
        String path = "";

        String[] photoFiles = getResources().getStringArray(R.array.Gallery212734_photo_files);
        if (!"".equals(photoFiles[position]))
            path = "Gallery212734/gallery_1019222_884134_212734/" + photoFiles[position];

        return path;
    }

    /**
     * Uses one of two strategies. Before Gingerbread, when no chooser is available, it streams the
     * asset directly into WallpaperManager. Otherwise it saves a copy, resolves a MediaStore
     * content Uri for it and opens an ACTION_ATTACH_DATA chooser. If no activity handles that
     * intent, it shows FallbackHelper's fallback or, when there is none, streams the asset
     * directly.
     */
    private void applyWallpaper(int position) {
        if (!canSetWallpaper)
            return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !FallbackHelper.isChooserAvailable()) {
            String path = getPhotoPath(position);
            if (path != "") {
                try {
                    // Raised before setStream so that the ACTION_WALLPAPER_CHANGED broadcast that
                    // follows triggers the success toast.
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(path);

                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    try {
                        // The asset stream is closed in the finally block even when setStream
                        // throws.
                        wm.setStream(is);
                    } finally {
                        is.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException ioe) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                            .show();
                }
            }

            return;
        }

        if (canSetWallpaper) {
            String path = getPhotoPath(position);
            if (path != "") {
                // Passing true makes the copy be named wallpaper, wallpaper1 and so on.
                Uri uri = saveToPictures(position, canSetWallpaper);
                File file = new File(uri.getPath());

                Uri contentUri;
                String filePath = file.getAbsolutePath();
                // Looks for an existing MediaStore row whose DATA column equals the copy's
                // absolute path, passing the path as a selection argument.
                Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);

                // If a row is found, its id is appended to the images table Uri; for example, id
                // 57 gives .../images/media/57.
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    contentUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
                } else if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    contentUri = null;
                }
                // The cursor is closed after whichever branch ran, including when it had no rows.
                if (cursor != null)
                    cursor.close();

                if (contentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent attachIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // A NEW_TASK flag is added to the chooser intent.
                    attachIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(attachIntent);
                    } catch (ActivityNotFoundException anfe) {
                        if (FallbackHelper.isFallbackAvailable()) {
                            FallbackHelper.showFallback(this);
                        } else {
                            try {
                                // Last resort: streams the asset straight into WallpaperManager,
                                // the same way as the pre-Gingerbread branch.
                                if (path != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(path);

                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        try {
                                            wm.setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioe) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                                .show();
                                    }
                                }

                                return;
                            } catch (NullPointerException npe) {

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by PhotoViewHolder.onClick with the adapter position. The detail activity is looked
     * up by name, so if that class cannot be found the tap does nothing. CLEAR_TOP and the
     * index_position extra tell the detail screen which image to show.
     */
    @Override
    public final void openPhotoDetail(final int index) {
        Class<?> detailClass;
        try {
            detailClass = Class.forName("com.mivorio.dev884134.app1019222.Gallery212734_Content");
            Intent intent = new Intent(this, detailClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException ignored) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery212734_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * The parent activity names come from a resource array.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Delegates to the shared NavigationHelper and passes the "material" key.
     */
    @Override
    protected boolean isParentReachable() {
        return activityHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position stored by onCreateContextMenu, and the group id
     * picks the action: 1 sets the wallpaper, 3 shares, and 2 is consumed without doing anything.
     * A position of -1 goes straight to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int position = menuItem.getItemId();
        if (position != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        // The position is saved because the wallpaper may only be applied later,
                        // from onRequestPermissionsResult.
                        this.permissionRequestCode = 2;
                        selectedPosition = position;

                        // Any result other than PERMISSION_GRANTED means writing to external
                        // storage is not yet allowed.
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            // When a rationale should be shown, a dialog explains why the
                            // permission is needed before asking for it. Otherwise the permission
                            // is requested directly with code 2.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int button) {
                                        switch (button) {
                                            // Only the dialog's positive button triggers the
                                            // permission request; any other button does nothing.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery212734.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };

                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();

                                // Nothing is applied yet; onRequestPermissionsResult applies the
                                // wallpaper for selectedPosition if the user grants access.
                                return true;
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                                return true;
                            }
                        }

                        // Reached only when the permission is already granted, so the wallpaper is
                        // applied at once.
                        applyWallpaper(selectedPosition);
                    }
                    break;
                case 2:
                    return true;
                case 3:
                    if (canShare) {
                        Intent intent = null;
                        if (canShare) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");

                            String path = getPhotoPath(position);
                            if (path != "") {
                                // The shared stream is a content Uri made of the app's provider
                                // authority followed by the asset path.
                                intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.mivorio.dev884134.app1019222.provider.FileAssetProvider/" + path));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                // A blank array entry leaves no intent, so nothing is started.
                                intent = null;
                            }
                        }

                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(menuItem);
            }

            return true;
        }

        return super.onContextItemSelected(menuItem);
    }

    /**
     * Registers the wallpaper receiver that onDestroy unregisters, then builds the thumbnail list.
     */
    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, filter);

        if (accentColor == -1) {
            accentColor = ThemeResolver.resolveAccentColor(this);
        }

        setToolbarTitle(R.string.Gallery212734_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // The column width is a third of the shorter screen side. For a 1000x1920 screen:
            // min(333, 640) = 333; 1000/333 = 3 whole columns, but 1000/333.0 ≈ 3.003, so the
            // count goes up to 4 and the width becomes 1000/4 = 250. For a 1080x1920 screen,
            // 1080/360 divides exactly, so there are 3 columns of 360.
            this.columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            this.columnCount = display.getWidth() / columnWidth;
            if (columnCount < display.getWidth() / (double) columnWidth) columnCount++;
            columnWidth = display.getWidth() / columnCount;

            // Sets fixed size on the RecyclerView.
            recyclerView.setHasFixedSize(true);

            // Mode 1 gives a grid with columnCount spans. Mode 0, and any other value, gives a
            // vertical list.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // The adapter gets columnWidth so that each thumbnail becomes a square of that size.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutMode == 1) {
                // Spacing decoration is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        // The ad container is looked up and AdBanner.load is called on it; onDelayedAdLoad repeats
        // this.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBanner.load(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The position chosen from the context menu, kept until the permission result arrives.
     */
    private int selectedPosition;

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBanner.load(this, adLayout);
    }

    /**
     * Unregisters the receiver registered in onCreate; without this the receiver would outlive the
     * activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Request code 2 comes from both the dialog path and the direct request. Only a non-empty
     * result whose first entry is granted applies the wallpaper for selectedPosition; a denial
     * does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * onCreate looks up the recycler and the ad container in this layout.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Feeds thumbnails of the index-file array into the list, one square item per entry, and
     * passes clicks and menu creation to each holder.
     */
    public static  final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache imageLoader = null;
        private int columnWidth;
        private PhotoItemListener listener;
        /**
         * The thumbnail name array; its length is the item count.
         */
        int filesArrayId = R.array.Gallery212734_photo_index_files;
        String[] photoFiles;
        Resources resources;

        // adapter needs the context, the column width (for consistent item width)
        // and an item listener
        public PhotoAdapter(Context context, int columnWidth, PhotoItemListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(filesArrayId);
            this.columnWidth = columnWidth;
            this.listener = listener;
        }

        // the basic onBindViewHolder performs no task except to update the
        // image view in the item holder to the bitmap at the item position;
        // if that bitmap is not yet loaded, sets a task to load it instead
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The tag is set to the asset path before loading. If loadDrawable returns a drawable
            // at once, it is shown and the tag is cleared. Otherwise the tag stays set and the
            // ThumbnailTask is handed to the image cache.
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                String path = "Gallery212734/gallery_1019222_884134_212734/" + photoFiles[position];
                ThumbnailTask task = new ThumbnailTask(photoHolder.thumbnail, path);
                photoHolder.thumbnail.setTag(path);
                BitmapDrawable b = this.imageLoader.loadDrawable(path, task);
                if (b != null) {
                    photoHolder.thumbnail.setImageDrawable(b);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        // onCreateViewHolder simply inflates the entry layouts and returns a PhotoViewHolder
        // set with the specified width
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(view, columnWidth, listener);
        }

        // holds the thumbnail of one entry and handles its clicks and context menu
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoItemListener clickListener;

            /**
             * size is used for both width and height, which makes each thumbnail square.
             */
            public PhotoViewHolder(View view, int size, PhotoItemListener listener) {
                super(view);

                this.clickListener = listener;
                view.setOnClickListener(this);
                // canShare is always true, so the context menu listener is always attached.
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.clickListener != null) {
                    // getAdapterPosition can return -1 while the holder is not bound to a
                    // position; that value is passed on as it is.
                    int index = this.getAdapterPosition();
                    this.clickListener.openPhotoDetail(index);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id and onContextItemSelected reads it
                // back; group 1 is wallpaper and group 3 is share.
                int index = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }
    }

    /**
     * Any wallpaper-changed broadcast that arrives while a direct set is pending shows the success
     * toast once and clears the flag.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperPending = false;
            }
        }
    }
}
