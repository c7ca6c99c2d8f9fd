/*
 * Hooks LruCache removals so each bitmap leaving the cache by eviction, removal or replacement is
 * recorded in its owning BitmapCache for later recycling.
 */
package com.meldelix.hanging;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.WeakReference;

class BitmapLruCache extends LruCache {
	final BitmapCache owner;

	BitmapLruCache(BitmapCache owner, int size) {
		super(size);
		this.owner = owner;
	}

	@Override
	protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
		recordEvicted(evicted, (String)key, (Bitmap)oldValue, (Bitmap)newValue);
	}

	protected void recordEvicted(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
		super.entryRemoved(evicted, key, oldValue, newValue);

		// Putting the same bitmap again under its key is not recorded, so a bitmap that is still
		// cached is not queued.
		if(oldValue != null && newValue != oldValue) {
			owner.evictedBitmaps.add(new WeakReference<Bitmap>(oldValue));
		}
	}
}
