/*
 * Shows a swipeable pager of bundled asset photos whose captions can be toggled, and whose current
 * photo can be shared or set as the wallpaper. Photo file names, titles and captions come from
 * three parallel string arrays, and each file name is prefixed with a fixed asset folder. Caption
 * visibility lives in captionsVisible, survives recreation through the saved state, and is pushed
 * into live pages through the adapter's weak-reference map. Setting a wallpaper first passes a
 * storage permission check. It then copies the asset into the public Pictures folder, registers it
 * with the media store and offers an attach-data chooser, with a direct WallpaperManager write as
 * the fallback.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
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
 * Detail activity hosting the pager; it listens to its own page changes so scrolling and selection
 * re-apply the caption state to the pages involved.
 */
public class Gallery212740_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	int selectedIndex = -1;
	/**
	 * When true, onCreate jumps to the page given by the index_position extra.
	 */
	private boolean restorePosition = true;
	
	/**
	 * Wallpaper actions are offered only when the device capability check reports no restriction;
	 * the options menu, the context menu and setAsWallpaper all read this flag.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	private int permissionRequestCode;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only hears wallpaper changes
	 * while the activity exists.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Raised just before a direct WallpaperManager write, so the following wallpaper-changed
	 * broadcast shows the success toast once; it is cleared after the toast or when the write
	 * fails.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Only a starting default; onCreate always overwrites it, from the saved state if there is
	 * one.
	 */
	private boolean captionsVisible = captionsEnabled;
	
	private static MivorioActivity.NavigationHelper parentHelper = new MivorioActivity.NavigationHelper();
	
	/**
	 * Shared cache handed to every page fragment; it must be obtained before the adapter creates
	 * any page.
	 */
	private ImageCache imageCache = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setToolbarTitle(R.string.Gallery212740_activity_title);

		if (savedInstanceState != null) {
			// A missing key falls back to showing captions.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);			
		} else {
			captionsVisible = captionsEnabled;			
		}
		
		imageCache = ImageCache.getInstance(this);
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = findViewById(R.id.pager);
		
		// Converts 16 dp to pixels for the screen's density, e.g. 32 px at density 2.0, used as
		// the gap between pages.
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		
		viewPager.setPageMargin(margin);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// Get the activity's starting position
		if (restorePosition) {
			int position = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null){
				position = extras.getInt("index_position", -1);
			}
			// -1 means no start index was passed, so the pager stays on its first page.
			if(position != -1){
				// Passing false skips the scroll animation, so the chosen page appears directly.
				viewPager.setCurrentItem(position, false);
			}
		}
		
        LinearLayout bannerLayout = findViewById(R.id.contentAdLayout);
        AdBanner.load(this, bannerLayout, AdSettings.Placement.CONTENT);
        
	}
	
	/**
	 * Creates one viewer fragment per photo on demand and remembers each live fragment weakly by
	 * position, so the caption toggle can reach pages still in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Weak references let the pager's own fragment lifecycle free pages; an entry whose
		 * reference was cleared yields null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();
		
		public PhotoPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}
		
		@Override
		public Fragment getItem(int position) {
			
			String[] photoPaths;
			String[] photoTitles;
			String[] photoCaptions;
			
			Resources res = getResources();
			if (res == null) {
				return null;
			}
			
			// The three arrays are indexed by the same position, so they must share length and
			// order; getCount uses only the files array.
			photoPaths = res.getStringArray(R.array.Gallery212740_photo_files);
			photoTitles = res.getStringArray(R.array.Gallery212740_photo_titles);
			photoCaptions = res.getStringArray(R.array.Gallery212740_photo_captions);
			
			if (photoPaths == null || photoTitles == null || photoCaptions == null) {
				return null;
			}
			
			String basePath = "Gallery212740/gallery_1019222_884134_212740/";
			// Each page gets the caption state at creation time, so pages built later already
			// follow the latest toggle.
			return PhotoViewerFragment.newInstance(basePath + photoPaths[position], photoTitles[position], photoCaptions[position], captionsVisible, imageCache);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			// The superclass hands back the fragment already attached at this position when there
			// is one, which is why updateFragmentAt can call this as a lookup.
			Object obj = super.instantiateItem(container, position);
			if (obj != null) {
				
				PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null) {
					// Clears any older reference at this position before the new fragment replaces
					// it.
					ref.clear();
				}
				
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			
			return obj;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The map entry stays, but its cleared reference makes the caption-toggle loop skip
			// this page.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) {
				ref.clear();
			}
		}
		
		@Override
		public int getCount() {
			Resources res = getResources();
			String[] photoPaths = res.getStringArray(R.array.Gallery212740_photo_files);
			// This count bounds both the pager and updateFragmentAt.
			return photoPaths.length;
		}
	}
	
	private final class WallpaperChangeReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Wallpaper changes made outside this screen also arrive here; the flag limits the
			// toast to writes this screen started.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	// Refreshes the captions of the visible page and the next one while scrolling
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a drag, position is the left page, so position + 1 covers the page coming in;
		// updateFragmentAt ignores it past the last page.
		updateFragmentAt(position, captionsVisible, false);
		updateFragmentAt(position + 1, captionsVisible, false);		
	}

	// Refreshes the captions of the newly selected page
	@Override
	public final void onPageSelected(int position) {
		viewPager.canScrollLeft = null;
		updateFragmentAt(position, captionsVisible, false);		
	}

	/**
	 * Fetches or creates the fragment through the adapter and applies the caption state; positions
	 * outside 0 to count − 1 are ignored.
	 */
	private void updateFragmentAt(int position, boolean showCaptions, boolean animate){
		if (position >= 0 && position < pagerAdapter.getCount()){
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(showCaptions, animate);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		
		// save the state of the captions
		if (outState != null) {
			// Read back in onCreate and onRestoreInstanceState under the same key.
			outState.putBoolean("CaptionState", captionsVisible);
		}
		
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// A missing key again falls back to showing captions.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected boolean isParentReachable() {
		return parentHelper.isParentReachable(this, "material");
	}
	
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery212740_activity_title);
	}
	
	@Override
	protected boolean isDetailActivity(){
		return true;
	}
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}
	
	@Override
	protected int getDetailOverridesResId() {
		// Unpinned detail styles are swapped for their pinned counterparts; any other style passes
		// through unchanged.
		int overrides = super.getDetailOverridesResId();
		
		if (overrides == R.style.DetailOverrides_UnpinnedWithBackgroundImage){
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		
		if (overrides == R.style.DetailOverrides_UnpinnedNoImage){
			return R.style.DetailOverrides_PinnedNoImage;
		}

		return overrides;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
		
		// Items turned off by the flags are removed from the inflated menu, while share is added
		// in code rather than inflated.
		if (menu != null){
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		
		if (shareEnabled) {
			
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if(item != null){
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			}
			
			if(item != null){
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		
		switch(id) {
			default: return super.onOptionsItemSelected(item);
			
			case R.id.captions:
				captionsVisible = !captionsVisible; 

				// Only the selected page is animated on the toggle; every other live page is
				// updated silently below.
				int selectedIndex = viewPager.getCurrentItem();
				updateFragmentAt(selectedIndex, captionsVisible, true);
					
				// Visits every position, but only pages whose weak reference is still live are
				// updated; the selected page was already updated with animation above.
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment cached = null;
					WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(i);
					if (ref != null) {
						cached = ref.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
					if (i != selectedIndex && fragment != null) {
						fragment.setCaptionVisible(captionsVisible, false);
					}
				}

			return true;

			case R.id.share:
				Intent shareIntent = createShareIntent(viewPager.getCurrentItem());
				// A null intent means sharing is off or the page has no photo, so nothing is
				// started.
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				return true;

			case R.id.set_as_wallpaper:

				// The wallpaper is set only after the permission check, which may finish later in
				// onRequestPermissionsResult.
				ensureStoragePermission();

				return true;
		}

	}

	@Override
	public boolean onContextItemSelected(MenuItem item){
		
		// Context items are told apart by group id, matching onCreateContextMenu: group 1 sets the
		// wallpaper and group 3 shares.
		int id = item.getGroupId();
		int index = viewPager.getCurrentItem();
		
		if (index == -1) {
			return super.onContextItemSelected(item);
		}
		
		switch(id) {
			case 1:
				if (wallpaperEnabled) {
					ensureStoragePermission();
				}
				break;
				
			case 2:
				break;
				
			case 3:
				if (shareEnabled) {
					Intent intent = createShareIntent(index);
					if (intent != null) {
						startActivity(intent);
					}
				}
				break;
				
			default:
				return super.onContextItemSelected(item);
				
		}
		
		return true;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
		
		super.onCreateContextMenu(menu, v, menuInfo);
		
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		
		if (wallpaperEnabled) {
			// Both items use item id 0, so only the group id identifies them.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
		// Request code 2 is the code ensureStoragePermission uses; an empty result array or a
		// denial leaves the wallpaper unset.
		if (requestCode == 2) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(viewPager.getCurrentItem());
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		
	}
	
	/**
	 * Takes one of three paths: if the permission is already granted, it sets the wallpaper at
	 * once; if no rationale is due, it requests directly; otherwise it shows a dialog first and
	 * requests only on OK.
	 */
	private void ensureStoragePermission(){
		
		// Kept in a field so the dialog listener below requests with the same code that
		// onRequestPermissionsResult checks.
		permissionRequestCode = 2;
		
		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
			setAsWallpaper(viewPager.getCurrentItem());
			return;
		}
		
		// No explanation needed, we can request the permission.
		if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
			return;
		}

		String message = getString(R.string.file_save_permission_request);
		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Cancel closes the dialog without requesting, so no wallpaper is set.
				if (i != DialogInterface.BUTTON_POSITIVE) {
					return;
				}
				ActivityCompat.requestPermissions(Gallery212740_Content.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
			}
		};

		new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
	}
	
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout bannerLayout = findViewById(R.id.contentAdLayout);
		AdBanner.load(this, bannerLayout, AdSettings.Placement.CONTENT);		
	}

	/**
	 * Builds an ACTION_SEND chooser whose stream is a content URI, formed by appending the asset
	 * path to the app's file asset provider authority; returns null when sharing is off or the
	 * index has no photo.
	 */
	private Intent createShareIntent(int selectedIndex) {
		
		Intent shareIntent = null;
		
		if (shareEnabled) {
			shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
		} else {
			return null;
		}
		
		String filePath = getPhotoPath(selectedIndex);
		
		if (filePath != "") {
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev884134.app1019222.provider.FileAssetProvider/" + filePath));
		} else {
			return null;
		}
		
		return Intent.createChooser(shareIntent, getString(R.string.share_using));
	}
	
	/**
	 * Takes one of two routes. Before API level 9, and when no chooser helper exists, it streams
	 * the asset straight into WallpaperManager. Otherwise it saves a copy to Pictures, finds or
	 * inserts its media-store row and offers an ATTACH_DATA chooser, falling back to the helper or
	 * a direct stream write if no activity can handle it.
	 */
	private void setAsWallpaper(int selectedIndex) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !FallbackHelper.isChooserAvailable()) {
			if (!wallpaperEnabled) {
				return;
			}

			String path = getPhotoPath(selectedIndex);
			if (path != "") {
				try {
					// The flag is raised before the write so the broadcast caused by the change
					// finds it set.
					wallpaperPending = true;
					InputStream input = getResources().getAssets().open(path);
					try {
						WallpaperManager.getInstance(this).setStream(input);
					} finally {
						// Closing in finally releases the asset stream even when setStream throws.
						input.close();
					}
					getActivityTitleForAnalytics();
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}

			return;
		}

		if (!wallpaperEnabled) {
			return;
		}

		String filePath = getPhotoPath(selectedIndex);
		if (filePath == "") {
			return;
		}

		Uri imageUri = saveToPictures(selectedIndex, wallpaperEnabled);
		File picFile = new File(imageUri.getPath());

		String fullFilenamePath = picFile.getAbsolutePath();
		String idColumn = Media._ID;
		Uri outputUri = null;

		// Reuses an existing media row whose data path matches the saved file; with no match but
		// the file on disk, a new row is inserted instead.
		Cursor c = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, new String[] {idColumn}, "_data=? ", new String[] {fullFilenamePath}, null);
		if (c != null && c.moveToFirst()) {
			int id = c.getInt(c.getColumnIndex(idColumn));
			outputUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		else if (picFile.exists()) {
			ContentValues values = new ContentValues();
			values.put(Media.DATA, fullFilenamePath);
			outputUri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
		}
		if (c != null) {
			c.close();
		}

		// With no media-store URI, the chooser cannot be offered, so nothing happens.
		if (outputUri == null) {
			return;
		}

		android.content.Intent intent = new android.content.Intent("android.intent.action.ATTACH_DATA");
		intent.setDataAndType(outputUri, "image/*");
		intent.putExtra("mimeType", "image/*");
		// Lets the chosen app read and write the image through the media-store URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		getActivityTitleForAnalytics();

		try {
			startActivity(chooser);
		} catch (ActivityNotFoundException e) {

			// The helper fallback takes priority over writing the wallpaper directly.
			if (FallbackHelper.isFallbackAvailable()) {
				FallbackHelper.showFallback(this);
				return;
			}

			try {
				String path = getPhotoPath(selectedIndex);
				if (path != "") {
					try {
						wallpaperPending = true;
						InputStream input = getResources().getAssets().open(path);
						try {
							WallpaperManager.getInstance(this).setStream(input);
						} finally {
							input.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e1) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} catch(NullPointerException e1) {
			}
		}
	}

	/**
	 * Copies the asset into a folder under the public Pictures directory under a name that doesn't
	 * clash, asks the media scanner to index it and returns the file URI. For a wallpaper the base
	 * name becomes wallpaper with the asset's extension, e.g. photo3.jpg is saved as
	 * wallpaper.jpg, then wallpaper1.jpg.
	 */
	private Uri saveToPictures(int selectedIndex, boolean forWallpaper) {

		String filePath = getPhotoPath(selectedIndex);
		if (filePath == "") {
			return null;
		}

		Uri assetUri = Uri.parse(filePath);
		if (assetUri == null) {
			return null;
		}

		String filename = assetUri.getLastPathSegment();
		// The extension keeps its leading dot, e.g. .jpg from photo3.jpg.
		String extension = filename.substring(filename.lastIndexOf("."));

		if (forWallpaper) {
			if (filename != null && !"".equals(filename)) {
				extension = filename.substring(filename.lastIndexOf("."));
				filename = "wallpaper";
			} else {
				filename = "wallpaper";
				extension = ".jpg";
			}
		} else if (filename == null || "".equals(filename)) {
			filename = "image";
			extension = ".jpg";
		}

		File directory;
		// Before API level 8 the public Pictures path is built by hand from the external storage
		// root.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			directory = new File(Environment.getExternalStorageDirectory() + "" + File.separator + Environment.DIRECTORY_PICTURES + "" + File.separator + "RULES OF SURVIVAL Wallpapers");
		} else {
			directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "" + File.separator + "RULES OF SURVIVAL Wallpapers");
		}

		if (!directory.exists()) {
			directory.mkdirs();
		}

		String path = directory.getAbsolutePath();
		if (path != null) {
			path = uniqueFilePath(path, filename, extension);
		}

		Uri outputUri = null;

		if (path != null) {
			outputUri = Uri.parse(path);
		}

		File outputFile = null;
		if (outputUri != null) {
			outputFile = new File(outputUri.getPath());
		}

		if (outputFile != null) {

			try {
				copyAssetToFile(getResources().getAssets().openFd(filePath), outputFile);
				// The scan broadcast lets gallery apps see the new file.
				sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", outputUri));

			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return outputUri;

	}

	/**
	 * Tries filename plus extension, then appends 1, 2 and so on until no file exists. For
	 * example, with wallpaper.jpg and wallpaper1.jpg present, the result ends in wallpaper2.jpg,
	 * returned as a file URI string.
	 */
	private static String uniqueFilePath(String baseDirPath, String filename, String extension) {

		String path = filename + extension;
		File check = new File(baseDirPath, path);
		int counter = 0;

		while (check.exists()) {
			counter += 1;
			path = filename + counter + extension;
			check = new File(baseDirPath, path);
		}

		return "file://" + baseDirPath + File.separator + path;

	}

	/**
	 * Streams the asset into the file through buffered streams; read, write and close errors are
	 * logged and rethrown, and both streams are closed in finally.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File outputFile) throws IOException {

		InputStream in = null;
		OutputStream out = null;

		try {

			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outputFile));

			// Copies 8192 bytes per read, and each write takes only the bytes actually read.
			byte[] buffer = new byte[8192];

			int lengthRead;

			while ((lengthRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, lengthRead);
			}

		} catch (IOException e) {

			e.printStackTrace();
			throw e;

		} finally {

			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}

		}

	}

	/**
	 * Maps a pager index to its asset-relative path; out-of-range indexes and blank array entries
	 * return an empty string, which the callers check before using the path.
	 */
	private String getPhotoPath(int selectedIndex) {

		String photoPath = "";
		
        Resources resources = getResources();
        String[] files = resources.getStringArray(R.array.Gallery212740_photo_files);
        
        if (selectedIndex >= 0 && selectedIndex < files.length && !"".equals(files[selectedIndex])) {
            photoPath = "Gallery212740/gallery_1019222_884134_212740/" + files[selectedIndex];
        } else {
            return "";
        }

		return photoPath;
	}
}
