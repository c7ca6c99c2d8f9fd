/*
 * Serves profile pictures from a memory cache, then a disk cache in the "FBImages" folder. On a
 * miss it queues an ImageFetchTask and returns either null or a shared blank placeholder. Every
 * cache access synchronizes on memoryCache, and pendingCallbacks is shared with ImageFetchTask,
 * which uses it to gather all listeners waiting on the same user id. Passing checkLike true drops
 * both cached copies first, forcing a new download.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FacebookImageLoader
{
	private BlockingQueue<Runnable> requestQueue = new ArrayBlockingQueue<Runnable>(10);
	/**
	 * With zero core threads, tasks wait in the 10-slot queue, and more threads, up to 10, start
	 * only when it is full; past that a task is dropped silently and its listener is never called.
	 */
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 10, 60, TimeUnit.SECONDS, requestQueue, new DiscardingRejectionHandler());

	private Bitmap blankBitmap;
	private BitmapCache memoryCache = new BitmapCache(25);

	HashMap<String, ArrayList<ImageLoadListener>> pendingCallbacks = new HashMap<String, ArrayList<ImageLoadListener>>();

	public Bitmap fetchBitmap(Context context, String userId, boolean low, boolean local, ImageLoadListener listener, FacebookUser myFacebookUser)
	{
		return fetchBitmapOrNull(context, userId, low, local, listener, myFacebookUser, false);
	}

	public Bitmap fetchBitmapOrNull(Context context, String userId, boolean checkLike, boolean local, ImageLoadListener listener, FacebookUser myFacebookUser, boolean returnNull)
	{
		Bitmap bitmap = null;

		if (checkLike)
		{
			deleteFromDisk(context, userId);
			evictBitmap(userId);
		}

		bitmap = getCachedBitmap(context, userId);

		if (bitmap == null)
		{
			if (!local)
			{
				// Downloads only for the signed-in user or one of their likes; other ids just get
				// the placeholder or null.
				if (myFacebookUser != null && (myFacebookUser.findLikeByName(userId) != null || TextUtils.equals(userId, myFacebookUser.getUserId())))
				{
					ImageFetchTask task = new ImageFetchTask(this, context, userId, listener);
					executor.execute(task);
				}
			}

			if(returnNull == true)
			{
				bitmap = null;
			}
			else
			{
				bitmap = getBlankBitmap(context);
			}
		}

		return bitmap;
	}

	public Bitmap fetchBitmapNoCheck(Context context, String userId, boolean checkLike, ImageLoadListener listener, boolean returnNull)
	{
		Bitmap bitmap = null;

		if (checkLike)
		{
			deleteFromDisk(context, userId);
			evictBitmap(userId);
		}

		bitmap = getCachedBitmap(context, userId);

		if (bitmap == null)
		{
			// Same as fetchBitmapOrNull, but every miss queues a download without checking the
			// id's relation to any user.
			ImageFetchTask task = new ImageFetchTask(this, context, userId, listener);
			executor.execute(task);

			if(returnNull == true)
			{
				bitmap = null;
			}
			else
			{
				bitmap = getBlankBitmap(context);
			}
		}

		return bitmap;
	}

	public void clearCache(Context context, boolean fullCleanup)
	{
		synchronized (memoryCache)
		{
			if (fullCleanup)
			{
				memoryCache.clear();
			}
			else
			{
				memoryCache.recycleEvicted();
			}
		}

		// Queued fetches that have not started are discarded and their listeners are not notified;
		// running ones continue.
		executor.getQueue().clear();
	}

	Bitmap getCachedBitmap(Context context, String userId)
	{
		// The lookup runs under the cache lock, memory first and then disk; a recycled memory
		// entry is removed, and a disk hit is copied into memory.
		synchronized (memoryCache)
		{
			Bitmap bitmap = memoryCache.getBitmap(userId);

			if (bitmap != null)
			{
				if (bitmap.isRecycled())
				{
					memoryCache.removeBitmap(userId);
					bitmap = null;
				}
				else
				{
					return bitmap;
				}
			}

			bitmap = BitmapDiskCache.loadBitmap(context, userId, "FBImages");

			if (bitmap != null)
			{
				memoryCache.putBitmap(userId, bitmap);
			}

			return bitmap;
		}
	}

	void cacheBitmap(Bitmap bitmap, String userId)
	{
		synchronized (memoryCache)
		{
			Bitmap cachedBitmap = memoryCache.getBitmap(userId);

			if (cachedBitmap != null && cachedBitmap.isRecycled())
			{
				// If the cached bitmap is recycled we can't use it -- discard it
				memoryCache.removeBitmap(userId);
				cachedBitmap = null;
			}

			// An existing usable entry wins, so a second bitmap for the same id is not stored.
			if (cachedBitmap == null)
				memoryCache.putBitmap(userId, bitmap);
		}
	}

	void evictBitmap(String userId)
	{
		synchronized (memoryCache)
		{
			memoryCache.removeBitmap(userId);
		}
	}

	static void saveToDisk(Context context, Bitmap bitmap, String userId)
	{
		BitmapDiskCache.saveBitmap(context, bitmap, userId, "FBImages");
	}

	static void deleteFromDisk(Context context, String userId)
	{
		BitmapDiskCache.deleteBitmap(context, userId, "FBImages");
	}

	/**
	 * Decoded once on first need, and the same instance is returned to every caller.
	 */
	private synchronized Bitmap getBlankBitmap(Context context)
	{
		if (blankBitmap == null)
		{
			Resources resources = context.getResources();
			blankBitmap = BitmapFactory.decodeResource(resources, DrawableRes.tbox_facebook_blank);
		}

		return blankBitmap;
	}
}
