package com.mivorio.dev884134.app1019222;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a gallery thumbnail from the assets in the background, scaled down to the view's width,
 * puts it into the ImageCache and shows it if the view still waits for it (its tag is the path).
 */
public class ThumbnailTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView view;
    private final String path;
    private final Context context;
    private final int size;

    public ThumbnailTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
        this.context = view.getContext().getApplicationContext();
        // The layout width in pixels. MATCH_PARENT or WRAP_CONTENT give a negative value, which
        // leaves the sample size at 1.
        this.size = view.getLayoutParams().width;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        Resources resources = context.getResources();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and returns no bitmap.
            options.inJustDecodeBounds = true;
            decode(resources, options);
            // For example, a 1000 x 800 photo and a 180 px view: 800 / 4 = 200 still reaches 180,
            // while 800 / 8 = 100 does not, so the sample size is 4.
            options.inSampleSize = sampleSize(Math.min(options.outWidth, options.outHeight), size);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(resources, options);
            // A stream that does not decode gives null, and nothing is cached then.
            if (bitmap == null) {
                return null;
            }
            BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
            // Cached from the background thread; LruCache synchronizes its own access.
            ImageCache.getInstance(context).put(path, drawable);
            return drawable;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // The view may have been rebound to another path while decoding, so only a matching tag
        // gets the image.
        if (drawable != null && path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }

    private Bitmap decode(Resources resources, BitmapFactory.Options options) throws IOException {
        // Each pass opens its own stream, because the bounds pass reads the first one through.
        InputStream in = resources.getAssets().open(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /** The largest power of two that keeps the shorter side at least the wanted size. */
    private static int sampleSize(int shorterSide, int wanted) {
        int sampleSize = 1;
        // The wanted > 0 guard stops a zero or negative size, for which the condition would always
        // hold.
        while (wanted > 0 && shorterSide / (sampleSize * 2) >= wanted) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
