/*
 * Serves files bundled in the app's assets through a ContentProvider, mapping each URI path to an
 * asset path. openAssetFile and openTypedAssetFile open the asset through the AssetManager
 * captured in onCreate, so they work only after onCreate has run. query answers with a one-row
 * cursor describing the asset, adding a size column when the size can be read. Every URI is
 * reported as image/jpeg, and the insert, update and delete calls change nothing.
 */
package com.mivorio.dev884134.app1019222;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Fills the URI into a string resource; this needs the MivorioApplication instance to exist.
     */
    private static String createErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * The URI's path relative to the assets root, its leading slash cut, e.g. "/img/a.jpg" becomes
     * "img/a.jpg"; null when the URI has no path.
     */
    private static String assetPath(Uri uri) {
        return TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
    }

    /**
     * Set once in onCreate and shared by every open and query call.
     */
    private AssetManager assets;


    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Fixed whatever the extension, so a non-JPEG asset is still labelled JPEG.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String path = assetPath(uri);
        // A URI without a path cannot name an asset, so it is reported the same way as an asset
        // that is not found.
        if (path == null) {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
        try {
            // openFd only succeeds for assets stored uncompressed in the package; compressed ones
            // raise IOException, which reaches the caller as FileNotFoundException.
            return assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
        String path = assetPath(uri);
        if (path == null) {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
        try {
            return assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = assetPath(uri);
        // Stays 0 when the path is missing or the asset cannot be opened, and 0 later drops the
        // size column.
        long length = 0L;
        if (path != null) {
            try {
                final AssetFileDescriptor fd = assets.openFd(path);
                if(fd != null) {
                    length = fd.getLength();
                    try {
                        // The descriptor is opened only to read its length, so it is closed
                        // straight away.
                        fd.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            } catch (IOException e) {
                // ignore
            }
        }
        // The projection and selection arguments are ignored. For "/img/a.jpg" with 2048 bytes the
        // columns are _display_name, _size, mime_type, _data and the row is "a.jpg", 2048,
        // "image/jpeg", "a.jpg".
        final String[] columnNames = length == 0 ? new String[]{
                "_display_name", "mime_type", "_data"
        } : new String[]{
                "_display_name", "_size", "mime_type", "_data"
        };

        final MatrixCursor cursor = new MatrixCursor(columnNames);
        // The _data column holds only the last path segment, not a filesystem path.
        cursor.addRow(length == 0? new Object[]{
                uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()
        } : new Object[]{
                uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()
        });
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
