/*
 * Loads bitmaps for ImageViews in three steps: the in-memory LRU cache on the caller's thread,
 * then a file in FileManager.getSaveFilePath() named by the url's hashCode, then an
 * ImageDownloader request. The last two run on a pool of five worker threads. A downloaded bitmap
 * is written to that file and put in the memory cache, then posted to the main looper. The
 * imageViews map records the latest url asked of each view, and the posted step sets the bitmap
 * only while that url is still the one wanted, so a view reused for another url is not overwritten
 * by an older load.
 */
package com.zalvoza.com.patient.Util.AsynImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.zalvoza.com.patient.Util.ImageDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from a memory cache, else from files under FileManager.getSaveFilePath(), else
 * downloads them in the background and keeps them in both caches.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private Context m_Context;
    /**
     * Capacity is one eighth of the heap limit in bytes, and sizeOf counts each entry by its pixel
     * bytes, so eviction goes by memory rather than by entry count; for example, a 64 MB heap
     * gives an 8 MB cache.
     */
    private LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    /* the url each view wants now; a recycled view ignores older loads */
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private ExecutorService executorService = Executors.newFixedThreadPool(5);
    private Handler handler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        m_Context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two first callers cannot build two loaders. Only the application
     * context is kept, so the first caller's activity is not held.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) instance = new ImageLoader(context);
        return instance;
    }

    public void DisplayImage(final String url, final ImageView imageView, final boolean isLoadOnlyFromCache, int defaultRes) {
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // The placeholder is set before the async load, so a reused view does not keep showing its
        // previous image while it waits.
        imageView.setImageResource(defaultRes);
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = loadBitmap(url, isLoadOnlyFromCache);
                if (loaded == null) return;
                memoryCache.put(url, loaded);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageViews.get(imageView))) imageView.setImageBitmap(loaded);
                    }
                });
            }
        });
    }

    private Bitmap loadBitmap(String url, boolean isLoadOnlyFromCache) {
        File dir = new File(FileManager.getSaveFilePath());
        dir.mkdirs();
        File file = new File(dir, String.valueOf(url.hashCode()));
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        // A decoded file ends the lookup. With isLoadOnlyFromCache, a missing or undecodable file
        // gives null and nothing is downloaded.
        if (bitmap != null || isLoadOnlyFromCache) return bitmap;
        bitmap = (Bitmap) new ImageDownloader(m_Context, url).doRequest();
        if (bitmap != null) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public void clearCache() {
        memoryCache.evictAll();
        File[] files = new File(FileManager.getSaveFilePath()).listFiles();
        if (files == null) return;
        for (File file : files) file.delete();
    }
}
