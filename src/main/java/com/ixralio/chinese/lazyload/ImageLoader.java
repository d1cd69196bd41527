/*
 * DisplayImage records which URL each ImageView last asked for, then shows a cached bitmap at once
 * or clears the view and queues a download on a three-thread pool. A finished download is cached
 * by URL and posted to the main thread. There it is shown only if the view still wants that same
 * URL. load does the blocking fetch and decode, returning null on any failure, so a failed image
 * is neither cached nor shown and is tried again on the next request.
 */
package com.ixralio.chinese.lazyload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from URLs off the main thread into ImageViews, keeping the ones already loaded. An
 * ImageView reused for another URL before its load ends is left to the newer one; a null URL
 * leaves the view empty.
 */
public class ImageLoader {
    /**
     * Keyed by URL and never trimmed, so every decoded bitmap stays in memory for the loader's
     * lifetime.
     */
    private final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    /**
     * Holds each view's latest URL. Later calls overwrite earlier ones, and that is how stale
     * downloads are detected.
     */
    private final Map<ImageView, String> wanted = Collections.synchronizedMap(new HashMap<ImageView, String>());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // Recorded before anything else, so a load still running for an older URL will fail the
        // check in the posted runnable.
        wanted.put(imageView, url);
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        // Clears the previous image, so a recycled view never shows another row's picture while it
        // waits.
        imageView.setImageDrawable(null);
        if (url == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = load(url);
                if (loaded == null) {
                    return;
                }
                cache.put(url, loaded);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread. If the view was reassigned, for example from
                        // URL A to URL B while A was loading, A is cached but not drawn.
                        if (url.equals(wanted.get(imageView))) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String url) {
        // Both a network failure and an undecodable body end as null; decodeStream also returns
        // null for data that is not an image.
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e(ImageLoader.class.getSimpleName(), "cannot load " + url, e);
            return null;
        }
    }
}
