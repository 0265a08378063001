/*
 * Wraps the Universal Image Loader singleton so callers never initialise it themselves: every
 * overload goes through getLoader, which configures it on first use with the application context
 * and memory-and-disk caching as the default options.
 */
package com.zalvoza.com.patient.Util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Universal Image Loader, initialised on first use, caching in memory and on disk.
 */
public class ImageLoaderHelper {

    private static ImageLoader getLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // isInited makes the init run once; later calls reuse the first configuration whatever
        // context they pass.
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build())
                    .build());
        }
        return loader;
    }

    /**
     * Builds new options on each call: defaultRes is shown while loading, for an empty url and on
     * failure, with the same caching as the defaults.
     */
    private static DisplayImageOptions options(int defaultRes) {
        return new DisplayImageOptions.Builder().showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes).cacheInMemory(true).cacheOnDisc(true).build();
    }

    /**
     * Without a defaultRes the configured default options apply, and they set no placeholder
     * image.
     */
    public static void displayImage(Context context, String url, ImageView imageView) {
        getLoader(context).displayImage(url, imageView);
    }

    /**
     * No view: the bitmap reaches the caller only through the listener.
     */
    public static void displayImage(Context context, String url, ImageLoadingListener listener) {
        getLoader(context).loadImage(url, listener);
    }

    /**
     * The loader's context is taken from the view, so this overload needs no Context argument.
     */
    public static void displayImage(ImageView imageView, String url, ImageLoadingListener listener, int defaultRes) {
        getLoader(imageView.getContext()).displayImage(url, imageView, options(defaultRes), listener);
    }

    public static void displayImage(String url, ImageView imageView) {
        getLoader(imageView.getContext()).displayImage(url, imageView);
    }

    public static void displayImage(String url, ImageView imageView, int defaultRes) {
        getLoader(imageView.getContext()).displayImage(url, imageView, options(defaultRes));
    }
}
