/*
 * Decodes image files on one background thread, keeps each decoded bitmap in a map keyed by its
 * path, and hands results back on the main looper. loadBitmap answers from the map when it holds a
 * bitmap not yet recycled; otherwise it queues a decode and returns null, and the callback later
 * gets the bitmap, or null if decoding failed, with position, adapter and view passed through
 * unchanged. decode shrinks by powers of two, then scales to the width set by setBimapWidth,
 * keeping the aspect ratio.
 */
package com.main.gridloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Decodes the grid's thumbnails in the background and keeps them until they are recycled. */
public class AsyncImageLoader {

	public interface ImageCallback {
		public void imageLoaded(Bitmap imageBitmap, int position, ImageAdapter imageAdapter, ImageView image, String imageUrl);
	}

	/**
	 * Guarded by this object's lock: loadBitmap and recycleAllBitmap are synchronized, and the
	 * worker takes the same lock to insert.
	 */
	private final HashMap<String, Bitmap> imageCache = new HashMap<String, Bitmap>();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Zero means no target width, so decode keeps the file's full size.
	 */
	private int bitmapWidth = 0;

	public void setBimapWidth(int width) {
		bitmapWidth = width;
	}

	public synchronized void recycleAllBitmap() {
		for (Bitmap bitmap : imageCache.values()) {
			bitmap.recycle();
		}
		imageCache.clear();
	}

	/** Returns the cached bitmap of path, or null and decodes it, calling callback on the main thread. */
	public synchronized Bitmap loadBitmap(final String path, final int position, final ImageAdapter imageAdapter,
			final ImageView image, final ImageCallback callback) {
		Bitmap cached = imageCache.get(path);
		// A bitmap recycled by recycleAllBitmap counts as a miss and is decoded again.
		if (cached != null && !cached.isRecycled()) {
			return cached;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path);
				// A failed decode is not cached, so the next request retries, but the callback
				// still runs with null.
				if (bitmap != null) {
					synchronized (AsyncImageLoader.this) {
						imageCache.put(path, bitmap);
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(bitmap, position, imageAdapter, image, path);
					}
				});
			}
		});
		return null;
	}

	private Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions; an unreadable file leaves them non-positive
		// and yields null.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = 1;
		// Example: 1280 wide, target 300: 640 ≥ 300 gives 2, 320 ≥ 300 gives 4, 160 stops, so
		// about 320 wide is decoded and then scaled.
		while (bitmapWidth > 0 && options.outWidth / (options.inSampleSize * 2) >= bitmapWidth) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null || bitmapWidth <= 0 || bitmap.getWidth() == bitmapWidth) {
			return bitmap;
		}
		// Keeps the ratio: 320×240 to width 300 gives 240·300/320 = 225; max keeps a very wide
		// picture from height 0.
		int height = Math.max(1, bitmap.getHeight() * bitmapWidth / bitmap.getWidth());
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmapWidth, height, true);
		// The source is recycled only when createScaledBitmap returned a new bitmap.
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}
}
