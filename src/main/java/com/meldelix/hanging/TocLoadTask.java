/*
 * Reads the locally saved TOC on a background thread through DeviceInfo.openFileReader and
 * parseToc. It delivers the map, or null, to the patcher's onTocLoaded on the UI thread.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.util.HashMap;

public class TocLoadTask extends AsyncTask<Void, Void, HashMap<String, PatchEntry>>
{
	private static final String TAG = TocLoadTask.class.getSimpleName();

	private String tocPath;
	private AssetPatcher2 owner;
	private Context context;

	public TocLoadTask(String tocPath, AssetPatcher2 owner, Context ctx)
	{
		this.tocPath = tocPath;
		this.owner = owner;
		this.context = ctx;
	}

	@Override
	protected HashMap<String, PatchEntry> doInBackground(Void... args)
	{
		HashMap<String, PatchEntry> entries = null;
		BufferedReader localReader = null;
		try {
			long currentTime = System.currentTimeMillis();
			localReader = DeviceInfo.openFileReader(context, tocPath);
			// A null reader leaves entries null, and onTocLoaded turns that into an empty map.
			if (localReader != null) {
				entries = AssetPatcher2.parseToc(localReader);
			}
		} catch (Exception error) {
			// Read and parse errors are logged and also delivered as null, so every remote file is
			// then re-hashed from its bytes.
			Log.e(TAG, "Failed to load TOC from " + tocPath, error);
		} finally {
			if (localReader != null) {
				try {
					localReader.close();
				} catch(Throwable ignore) {}
			}
		}
		return entries;
	}

	@Override
	protected void onPostExecute(HashMap<String, PatchEntry> result)
	{
		deliver(result);
	}

	protected void deliver(HashMap<String, PatchEntry> result)
	{
		if (owner != null) {
			owner.onTocLoaded(result);
		}
	}
}
