/*
 * Robolectric tests of the content provider behind PROVIDER URIs, read through the application's
 * ContentResolver. One test checks that an existing gallery asset comes back byte for byte as a
 * stream, with a matching typed-descriptor length, the image/jpeg type, and an OpenableColumns row
 * holding the file name and byte size. The other checks that a missing asset fails both kinds of
 * open with the same FileNotFoundException message and that its query row has no SIZE column.
 */
package com.mivorio.dev884134.app1019222;

import static com.mivorio.dev884134.app1019222.Screens.PROVIDER;
import static com.mivorio.dev884134.app1019222.Screens.asset;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

/** The provider that serves a shared photo's stream to the app that receives it. */
@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private static final String PHOTO = "Gallery212740/gallery_1019222_884134_212740/photo_2.jpg";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void servesTheAssetsBytesTypeNameAndSize() throws Exception {
        // Appending the asset path to PROVIDER gives the photo's content URI.
        Uri uri = Uri.parse(PROVIDER + PHOTO);
        byte[] photo = asset(PHOTO);
        try (InputStream in = resolver.openInputStream(uri)) {
            assertArrayEquals(photo, in.readAllBytes());
        }
        try (AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            // The typed descriptor must report the asset's real byte count, not an unknown length.
            assertEquals(photo.length, typed.getLength());
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("photo_2.jpg", row.getString(row.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, row.getLong(row.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void refusesAMissingAssetWithItsMessageAndGivesNoSize() {
        Uri uri = Uri.parse(PROVIDER + "Gallery212740/missing.jpg");
        // Both failing opens must carry exactly this text, the prefix followed by the whole URI.
        String message = "Unable to open file: " + uri;
        assertEquals(message, assertThrows(FileNotFoundException.class, () -> resolver.openInputStream(uri)).getMessage());
        assertEquals(message, assertThrows(FileNotFoundException.class,
                () -> resolver.openTypedAssetFileDescriptor(uri, "image/*", null)).getMessage());
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            // An index of -1 means the cursor has no SIZE column at all, which differs from a size
            // of zero.
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
        }
    }
}
