/*
 * Keeps bitmaps in an LRU cache that counts entries, keyed by string, with int ids turned into
 * their decimal strings. BitmapLruCache queues bitmaps that leave the cache as weak references in
 * evictedBitmaps, and they are recycled only when recycleEvicted or clear runs.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BitmapCache {
	private LruCache<String, Bitmap> cache;

	public BitmapCache(int expectedCount) {
		this.cache = new BitmapLruCache(this, expectedCount);
	}

	public Bitmap getBitmap(int id) {
		return getBitmap(String.valueOf(id));
	}

	public Bitmap getBitmap(String key) {
		return cache.get(key);
	}

	public void putBitmap(int id, Bitmap bmp) {
		putBitmap(String.valueOf(id), bmp);
	}

	public void putBitmap(String key, Bitmap bmp) {
		cache.put(key, bmp);
	}

	public void removeBitmap(String key) {
		cache.remove(key);
	}

	public void clear() {
		// Evicting first fills evictedBitmaps with every cached bitmap, so the recycle pass that
		// follows frees them all.
		cache.evictAll();
		recycleEvicted();
	}
	
	List<WeakReference<Bitmap>> evictedBitmaps = new ArrayList<WeakReference<Bitmap>>();
	
	public void recycleEvicted() {
		for(WeakReference<Bitmap> bmp : evictedBitmaps) {
			Bitmap b = bmp.get();
			if(b != null) {
				b.recycle();
			}
		}
		evictedBitmaps.clear();
	}
}
