package com.mivorio.dev884134.app1019222;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The MediaStore as it answers an app on legacy storage (target SDK 28): image rows by their
 * _data path, the row id being the place in the list plus one. Robolectric's own fake answers as
 * for scoped storage and refuses _data.
 */
public class LegacyMediaStore extends ContentProvider {
    /**
     * Row ids are list positions plus one, so the first path added is row 1. Tests may add paths
     * so that rows come before the app's own.
     */
    final List<String> paths = new ArrayList<String>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
        // Only the first selection argument counts, taken as the _data path; projection, selection
        // and order are ignored. A path not in the list gives an empty cursor. A repeated path
        // matches its first row.
        int index = paths.indexOf(selectionArgs[0]);
        if (index >= 0) {
            rows.addRow(new Object[]{index + 1});
        }
        return rows;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.Images.Media.DATA));
        // After the add, the size is the new path's position plus one, which is the id that query
        // gives it.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
