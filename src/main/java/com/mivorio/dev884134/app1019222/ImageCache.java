package com.mivorio.dev884134.app1019222;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app's in-memory cache of decoded photos, by asset path, sized to an eighth of the app's
 * memory class.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(Context context) {
        int memoryClassMb = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // The limit is in bytes, as sizeOf counts them. A 64 MB memory class gives 64 * 1024 *
        // 1024 / 8 = 8 MiB.
        drawables = new LruCache<String, BitmapDrawable>(memoryClassMb * 1024 * 1024 / 8) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                // Counts each bitmap's pixel bytes, so the limit is on memory, not on the number
                // of entries.
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the single instance holds no activity.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /** The cached drawable of the path, or null after starting the task that loads it. */
    public BitmapDrawable loadDrawable(String path, ThumbnailTask task) {
        BitmapDrawable drawable = get(path);
        if (drawable == null) {
            // Every miss starts the given task, and an AsyncTask runs only once, so each call
            // needs a new task.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    BitmapDrawable get(String path) {
        return drawables.get(path);
    }

    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}
