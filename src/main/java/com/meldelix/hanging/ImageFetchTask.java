/*
 * Background job that downloads one user's large profile picture and delivers it to every listener
 * waiting on that id. The first task for an id registers a list in the loader's pendingCallbacks
 * and does the work. A task that finds a list already there adds its listener and exits; the first
 * task still notifies it, because it rereads the list under the same lock. On success the bitmap
 * is stored on disk and in memory before listeners hear of it; on any exception both cached copies
 * are removed and every waiting listener gets onImageError.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

class ImageFetchTask implements Runnable
{
	final FacebookImageLoader loader;
	private final Context context;
	private final String userId;
	private final ImageLoadListener callback;

	public ImageFetchTask(FacebookImageLoader loader, Context context, String userId, ImageLoadListener callback)
	{
		this.loader = loader;
		this.context = context;
		this.userId = userId;
		this.callback = callback;
	}


	@Override
	public void run()
	{
		boolean first = true;

		synchronized (loader.pendingCallbacks)
		{
			ArrayList<ImageLoadListener> callbackList = loader.pendingCallbacks.get(userId);

			if (callbackList == null)
			{
				callbackList = new ArrayList<ImageLoadListener>();
				loader.pendingCallbacks.put(userId, callbackList);
			}

			callbackList.add(callback);

			// A list longer than one means another task for this id registered first and will
			// deliver to this listener.
			if (callbackList.size() > 1)
			{
				first = false;
			}
		}

		if (first)
		{
			// Checked again because the picture may have been cached between queueing and running.
			Bitmap bitmap = loader.getCachedBitmap(context, userId);

			if (bitmap != null)
			{
				synchronized(loader.pendingCallbacks)
				{
					ArrayList<ImageLoadListener> callbackList = loader.pendingCallbacks.get(userId);

					for(ImageLoadListener l : callbackList)
					{
						l.onImageLoaded(userId, bitmap);
					}

					callbackList.clear();
					loader.pendingCallbacks.remove(userId);
				}

				return;
			}

			final String GRAPH_BASE_URL = "http://graph.facebook.com/";
			final String PICTURE = "picture";
			final String TYPE = "type";
			final String LARGE = "large";
			final String IMAGE_URL = String.format("%s/%s/%s?%s=%s", GRAPH_BASE_URL, userId, PICTURE, TYPE, LARGE);

			HttpClient httpClient = new DefaultHttpClient();

			// 30000 ms bounds establishing the connection and each socket read.
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 30000);
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 30000);

			HttpGet request = new HttpGet(IMAGE_URL);
			HttpResponse response = null;

			try
			{
				response = httpClient.execute(request);
				InputStream input = response.getEntity().getContent();
				bitmap = BitmapFactory.decodeStream(input);

				if(bitmap == null)
				{
					// An undecodable body is turned into this exception so it takes the same error
					// path as a failed request.
					throw new ClientProtocolException();
				}

				// Stored before notifying, so a listener that looks up the cache finds the new
				// bitmap.
				FacebookImageLoader.saveToDisk(context, bitmap, userId);
				loader.cacheBitmap(bitmap, userId);

				synchronized(loader.pendingCallbacks)
				{
					ArrayList<ImageLoadListener> callbackList = loader.pendingCallbacks.get(userId);

					for(ImageLoadListener l : callbackList)
					{
						l.onImageLoaded(userId, bitmap);
					}

					callbackList.clear();
					loader.pendingCallbacks.remove(userId);
				}
			}
			catch(ClientProtocolException e)
			{
				FacebookImageLoader.deleteFromDisk(context, userId);
				loader.evictBitmap(userId);

				synchronized (loader.pendingCallbacks)
				{
					ArrayList<ImageLoadListener> callbackList = loader.pendingCallbacks.get(userId);

					for(ImageLoadListener l : callbackList)
					{
						l.onImageError(userId);
					}

					callbackList.clear();
					loader.pendingCallbacks.remove(userId);
				}
			}
			catch (IOException e)
			{
				FacebookImageLoader.deleteFromDisk(context, userId);
				loader.evictBitmap(userId);

				synchronized (loader.pendingCallbacks)
				{
					ArrayList<ImageLoadListener> callbackList = loader.pendingCallbacks.get(userId);

					for(ImageLoadListener l : callbackList)
					{
						l.onImageError(userId);
					}

					callbackList.clear();
					loader.pendingCallbacks.remove(userId);
				}
			}
			catch (Exception e)
			{
				FacebookImageLoader.deleteFromDisk(context, userId);
				loader.evictBitmap(userId);

				synchronized (loader.pendingCallbacks)
				{
					ArrayList<ImageLoadListener> callbackList = loader.pendingCallbacks.get(userId);

					for(ImageLoadListener l : callbackList)
					{
						l.onImageError(userId);
					}

					callbackList.clear();
					loader.pendingCallbacks.remove(userId);
				}
			}
			finally
			{
				// Runs for every download outcome; the cache-hit return above happens before the
				// client is created.
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
}
