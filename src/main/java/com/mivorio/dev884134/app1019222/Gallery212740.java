/*
 * Shows a grid of image assets bundled with the app and lets the user open one, set it as
 * wallpaper or share it. onCreate sizes square thumbnails from the display and builds a
 * PhotoAdapter, which loads each thumbnail through ImageCache. Taps reach the activity through
 * PhotoItemListener.openPhotoDetail, and the long-press menu stores the adapter position as its
 * item id. For wallpaper, the activity checks storage permission, copies the asset into the public
 * Pictures folder, finds or adds its MediaStore row and offers an attach-data chooser, falling
 * back to WallpaperManager. wallpaperPending is shared with WallpaperReceiver so that a success
 * toast follows only a direct wallpaper change made here.
 */
package com.mivorio.dev884134.app1019222;

import android.Manifest;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

public class Gallery212740 extends MivorioActivity implements PhotoItemListener {
	private static boolean shareEnabled = true;
	/**
	 * Evaluated once when the class loads, so every holder and menu in the process sees the same
	 * value.
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();
	private static MivorioActivity.NavigationHelper parentNavigator = new MivorioActivity.NavigationHelper();

	public static final class PhotoAdapter extends RecyclerView.Adapter {
		/**
		 * Binds one square thumbnail cell and sends its clicks and long-presses back to the
		 * activity by adapter position.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener { 
	        ImageView thumbnail = null;
			private PhotoItemListener listener;
	 
	        public ThumbnailHolder(View convertView, int thumbnailSize, PhotoItemListener listener) {
	            super(convertView);
	            this.listener = listener;
	            convertView.setOnClickListener(this);
				// The context menu is registered only when it would contain at least one action,
				// so a menu holding just a header never appears.
				if (wallpaperEnabled || shareEnabled) {
		            convertView.setOnCreateContextMenuListener(this);
				}
	            thumbnail = convertView.findViewById(R.id.thumbnail);
	            if (thumbnail != null) {
		            thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
	            }
	        }
	 
			@Override
			public void onClick(View view) {
				if (listener != null) {
					// getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
					// being removed, and that value is passed on unchanged.
					listener.openPhotoDetail(getAdapterPosition());
				}
			}
	 
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// Group ids select the action (1 wallpaper, 3 share), and the item id carries
					// the adapter position that onContextItemSelected reads back.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
	        }
	    }
        /**
         * Thumbnails come from this index array, while getPhotoPath reads the separate
         * Gallery212740_photo_files array for full-size images; both are indexed by the same
         * position.
         */
        int filesArrayId = R.array.Gallery212740_photo_index_files;
	    String[] photoFiles;
	    private ImageCache imageLoader = null;
	    private int thumbnailSize;
	    private PhotoItemListener listener;
	    private final LayoutInflater inflater;
	    
	    Resources resources;
	    
	    public PhotoAdapter(Context context, int thumbnailSize, PhotoItemListener listener) {
	    	inflater = LayoutInflater.from(context);
	    	imageLoader = ImageCache.getInstance(context);
	    	resources = context.getResources();
	    	photoFiles = resources.getStringArray(filesArrayId);
	    	this.thumbnailSize = thumbnailSize;
	    	this.listener = listener;
	    }
	    
		@Override
		public int getItemCount() {
			return photoFiles.length;
		}
		
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder dataHolder, int position) {
			ThumbnailHolder thumbnailHolder = (ThumbnailHolder) dataHolder;
	 
	        if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
	        	String imageFilename = "Gallery212740/gallery_1019222_884134_212740/" + photoFiles[position];
	        	
	    	    ThumbnailTask task = new ThumbnailTask(thumbnailHolder.thumbnail, imageFilename);
	    	    // The tag records which file the view currently waits for; on a cache hit the
	    	    // drawable is shown at once and the tag is cleared, otherwise display is left to
	    	    // the ThumbnailTask passed to loadDrawable.
	    	    thumbnailHolder.thumbnail.setTag(imageFilename);
	    	    BitmapDrawable thumbnailImage = imageLoader.loadDrawable(imageFilename, task);
	    	    if (thumbnailImage != null) {
	    	    	thumbnailHolder.thumbnail.setImageDrawable(thumbnailImage);
	    	    	thumbnailHolder.thumbnail.setTag(null);
	    	    }
	        } 
		}
		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// attachToRoot is false because RecyclerView adds the item view to the parent itself.
			View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			
			return new ThumbnailHolder(convertView, thumbnailSize, listener);
		}
	}
	
	/**
	 * -1 marks the accent color as not yet resolved, so it is looked up only once per instance.
	 */
	int accentColor = -1;
	private int lastPosition = -1;

	PhotoAdapter adapter;
    
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or by
	 * WallpaperReceiver, which decides whether a success toast is shown.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	private int columnWidth = 0;
	private int columnCount = 0;
	/**
	 * 1 selects the grid layout with spacing decoration; 0 or any other value selects a
	 * single-column list.
	 */
	private int layoutType = 1;

	private Uri copyAssetToPictures(int position, boolean forWallpaper) {
		String assetName = getPhotoPath(position);
		if (assetName == "") {
			return null;
		}
		Uri assetUri = Uri.parse(assetName);
		if (assetUri == null) {
			return null;
		}
		
        String base = assetUri.getLastPathSegment();
        // The extension keeps its dot, so "beach.png" yields ".png".
        String ext = base.substring(base.lastIndexOf("."));
		if (forWallpaper) {
			if (base != null && !"".equals(base)) {
				ext = base.substring(base.lastIndexOf("."));
			}
			else {
				ext = ".jpg";
			}
			base = "wallpaper";
		}
		else if (base == null || "".equals(base)) {
			base = "image";
			ext = ".jpg";
		}
        
        // From API level 8 onward the standard public Pictures directory is used; older builds
        // compose the same path by hand under the external storage root.
        File destDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ?
        		new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "RULES OF SURVIVAL Wallpapers") :
        		new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "RULES OF SURVIVAL Wallpapers");
        
        if (!destDir.exists()) {
        	// Creates the folder and any missing parents the first time an image is saved.
        	destDir.mkdirs();
        }
        String destDirPath = destDir.getAbsolutePath();
        String imagePath = null;
        if (destDirPath != null) {
        	imagePath = uniqueFileUri(destDirPath, base, ext);
        }
        
        Uri destUri = null;
        
        if (imagePath != null) {
        	destUri = Uri.parse(imagePath);
        	
        }
        
        File dest = null;
        if (destUri != null) {
        	dest = new File(destUri.getPath());
        }
        
        if (dest != null) {
        	try {
        		AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetName);
        		copyStream(assetFd, dest);
        		// Asks the media scanner to index the new file so it appears in MediaStore and
        		// gallery apps.
        		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
			} catch (IOException e) {
				e.printStackTrace();
			} 
        }
        return destUri;
	}
	   	
	private static String uniqueFileUri(String destDirPath, String desiredName, String ext) {
		int n = 0;
		String filename = desiredName + ext;
		File dest = new File(destDirPath, filename);
		while (dest.exists()) {
			n++;
			filename = desiredName + n + ext;
			dest = new File(destDirPath, filename);
		}
		return "file://" + destDirPath + File.separator + filename;
	}
	
	/**
	 * Streams the asset into dst through an 8 KB buffer; errors are logged and rethrown, and both
	 * streams are closed in finally.
	 */
	private static void copyStream(AssetFileDescriptor assetFd, File dst) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Maps a grid position to an asset path under the gallery folder, or "" when that array entry
	 * is empty; position must be within the array's bounds.
	 */
	private String getPhotoPath(int position) {
    	String[] photoFiles = 
    		getResources().getStringArray(R.array.Gallery212740_photo_files);
    	String assetName = "";
    	if (!"".equals(photoFiles[position]))
    		assetName = "Gallery212740/gallery_1019222_884134_212740/" + photoFiles[position];    		
    	return assetName;
	}	
	
	/**
	 * Sets the image at position as wallpaper, preferring a system chooser so the user picks the
	 * app that applies it.
	 */
	private void setWallpaper(int position) {
		if (!wallpaperEnabled) {
			return;
		}
		
		// On Gingerbread and later, or when FallbackHelper reports a chooser, the copy-and-chooser
		// route is taken; otherwise the asset goes straight to WallpaperManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || FallbackHelper.isChooserAvailable()) {
			if (wallpaperEnabled) {
	    		String assetName = getPhotoPath(position);
	    		if (assetName != "") {
		    		Uri destUri = copyAssetToPictures(position, wallpaperEnabled);

		    		File wallpaper = new File(destUri.getPath());
		    	    String filePath = wallpaper.getAbsolutePath();
		    	    ContentResolver mediaResolver = getContentResolver();
		    	    Uri mediaUri = null;
		    	    
		    	    // Looks up an existing MediaStore row whose DATA column equals the copied
		    	    // file's absolute path.
		    	    Cursor cursor = mediaResolver.query(
		    	        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		    	        new String[] { MediaStore.Images.Media._ID },
		    	        MediaStore.Images.Media.DATA + "=? ",
		    	        new String[] { filePath }, null);
		    	    
		    	    if (cursor != null && cursor.moveToFirst()) {
		    	        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
		    	        mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		    	    }		    	    
		    	    else if (wallpaper.exists()) {
		    	    	ContentValues newImage = new ContentValues();
		    	        newImage.put(MediaStore.Images.Media.DATA, filePath);
		    	        mediaUri = mediaResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newImage);
		    	    }
		    	    if (cursor != null) {
		    	    	cursor.close();
		    	    }
		    	   
		    	    
		    	    if (mediaUri != null) {
		    	    	
						Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						wallpaperIntent.setDataAndType(mediaUri, "image/*");
						wallpaperIntent.putExtra("mimeType", "image/*");
						// The grant flags let the chosen app read the content Uri it receives.
						wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
						getActivityTitleForAnalytics();
		    	    	try {
							startActivity(chooser);
		    	    	} catch (ActivityNotFoundException e) {
		    	    		if (FallbackHelper.isFallbackAvailable()) {
		    	    			FallbackHelper.showFallback(this);
		    	    		}
		    	    		else  {
		    	    			try {
		    	    				String imageAsset = getPhotoPath(position);
		    	    				
		    	    				if (imageAsset != "") {
		    	    					try {
		    	    						// The flag is raised before setStream because the
		    	    						// wallpaper-changed broadcast may arrive as soon as
		    	    						// the write finishes.
		    	    						wallpaperPending = true;
		    	    						InputStream input = getResources().getAssets().open(imageAsset);
		    	    						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		    	    						try {
		    	    							wallpaperManager.setStream(input);
		    	    						} finally {
		    	    							input.close();
		    	    						}
		    	    						getActivityTitleForAnalytics();
		    	    					} catch (IOException e1) {
		    	    						wallpaperPending = false;
		    	    						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();			    	    						
		    	    					}			    	    					
		    	    				}
		    	    			}
		    	    			catch (NullPointerException e2) {
		    	    			}
		    	    		}
		    	    	}			    				    	    	
		    	    }
	    		}
	    	}
		}		
		else {
			// Older platforms without a chooser write the asset stream directly to the wallpaper.
			String imageAsset = getPhotoPath(position);
			
			if (imageAsset != "") {
				try {
					wallpaperPending = true;
					InputStream input = getResources().getAssets().open(imageAsset);
					WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
					try {
						wallpaperManager.setStream(input);
					} finally {
						input.close();
					}
					getActivityTitleForAnalytics();
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	public final void openPhotoDetail(int index) {		
		Class<?> imageActivity = null;
		try {
			imageActivity = Class.forName("com.mivorio.dev884134.app1019222.Gallery212740_Content");
			Intent intent = new Intent(this,imageActivity);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			intent.putExtra("index_position", index);            
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery212740_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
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
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentNavigator.isParentReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
	    super.onBackPressed();
	}

    @Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id holds the adapter position set in onCreateContextMenu; -1 means no position,
		// so the menu is left to the superclass.
		final int position = item.getItemId();

		if (position == -1) {
			return super.onContextItemSelected(item);
		}
		else {
			switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					// The request code and position are stored in fields so the dialog listener
					// and onRequestPermissionsResult can resume the same wallpaper request later.
					requestCode = REQUEST_EXTERNAL_STORAGE;
				    selectedItemId = position;
				    
				    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				        // When the user has denied the permission before, a rationale dialog is
				        // shown first, and the system request is made only if they press OK.
				        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String messageText = getString(R.string.file_save_permission_request);

							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialogInterface, final int i) {
									switch (i) {
										case DialogInterface.BUTTON_NEGATIVE:
											break;
										case DialogInterface.BUTTON_POSITIVE:
											// Displays the permissions popup.
											ActivityCompat.requestPermissions(Gallery212740.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, requestCode);
											break;
										default:
											break;
									}
								}
							};

							new android.support.v7.app.AlertDialog.Builder(this)
									.setMessage(messageText)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener)
									.create()
									.show();
				        } else {
				            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
				        } 
			            
			            // Returns without setting the wallpaper; onRequestPermissionsResult does
			            // that once the permission is granted.
			            return true;
				    } else {
				    	setWallpaper(selectedItemId);			        
				    }
			    }
				return true;
			case 3:
				if (shareEnabled) {
					Intent sendIntent = null;
					if (shareEnabled) {
						sendIntent = new Intent(Intent.ACTION_SEND);
						sendIntent.setType("image/jpeg");
	
						String imageAsset = getPhotoPath(position);
						if (imageAsset != "") {
							sendIntent.putExtra(Intent.EXTRA_STREAM,
									Uri.parse("content://com.mivorio.dev884134.app1019222.provider.FileAssetProvider/" + imageAsset));
							sendIntent = Intent.createChooser(sendIntent,
									getString(R.string.share_using));
						}
						else {
							sendIntent = null;
						}
					}
					if (sendIntent != null) {
						startActivity(sendIntent);
						return true;
					}
				}
				return true;
			// Group 2 is consumed without doing anything.
			case 2:
				return true;
			default:
				break;
			}
		}
	
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
		
		if (accentColor == -1) {
			accentColor = ThemeResolver.resolveAccentColor(this);
		}

		setToolbarTitle(R.string.Gallery212740_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {

			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			// Starts from a third of the shorter screen side, then rounds the column count up and
			// divides the width evenly. For a 1000x1500 display: min(333, 500) is 333, 1000/333 is
			// 3, 3 is less than 3.003 so there are 4 columns, and the thumbnails become 1000/4 =
			// 250 pixels wide. A 1080-pixel-wide display gives 360, exactly 3 columns, and stays
			// at 360.
			int thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnWidth = thumbnailSize;

			columnCount = display.getWidth() / columnWidth;

			// Compares with the exact quotient so a fractional remainder adds one column rather
			// than leaving a gap at the right edge.
			if (columnCount < ((double)display.getWidth() / columnWidth)) {
				columnCount++;
			}

			thumbnailSize = display.getWidth() / columnCount;
			columnWidth = thumbnailSize;

			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
				case 0:
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

            // Each thumbnail cell is one column wide, so the grid fills the screen width.
            adapter = new PhotoAdapter(this, columnWidth, this);

			if (layoutType == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

            recyclerView.setAdapter(adapter);
        }
		// Loads the banner here and again in onDelayedAdLoad.
		AdBanner.load(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
    public void onDelayedAdLoad() {
	    super.onDelayedAdLoad();
		AdBanner.load(this, findViewById(R.id.contentAdLayout));
    }

	@Override
	public void onDestroy() {
       	super.onDestroy();
       	// Pairs with the registration in onCreate.
       	unregisterReceiver(wallpaperReceiver);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Request code for the storage permission; callbacks with other codes go to the superclass.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 2;
	int requestCode;
    private int selectedItemId;
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode != REQUEST_EXTERNAL_STORAGE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // grantResults is empty when the request was interrupted; a denial or an empty result
        // leaves the wallpaper unchanged without any message.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			setWallpaper(selectedItemId);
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
	
    @Override
	protected void setContentView() {
	    setContentView(R.layout.photo_index_main);
	}

    /**
     * ACTION_WALLPAPER_CHANGED fires for any wallpaper change, so the toast appears only while a
     * direct change from this activity is pending. The flag is then cleared, so later changes made
     * elsewhere stay silent.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
    	@Override
    	public final void onReceive(Context context, Intent intent) {
    		if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
    		}
    	}
    }
}
