/*
 * Fetches the remote TOC on a background thread with an HTTP GET and parses it with
 * AssetPatcher2.parseToc. It hands the map, or null on any failure, to the patcher's onTocFetched
 * on the UI thread.
 */
package com.meldelix.hanging;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class TocFetchTask extends AsyncTask<Void, Void, HashMap<String, PatchEntry>>
{
	private AssetPatcher2 owner;
	private String url;

	public TocFetchTask(String url, AssetPatcher2 owner)
	{
		this.url = url;
		this.owner = owner;
	}

	@Override
	protected HashMap<String, PatchEntry> doInBackground(Void... args)
	{
		HashMap<String, PatchEntry> entries = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// Only the connect timeout is set here: 30 seconds.
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 30 * 1000);
		HttpGet request = new HttpGet(url);

		BufferedReader localReader = null;

		try {
			long currentTime = System.currentTimeMillis();
			HttpResponse response = httpClient.execute(request);
			int contentLength = contentLength(response);
			HttpEntity entity = null;
			// Any status other than 2xx (for example 404, where 404/100 is 4) returns null without
			// reading the body.
			if (response.getStatusLine().getStatusCode() / 100 != 2) {
				return null;
			}
			entity = response.getEntity();
			// A positive Content-Length becomes the reader's buffer size; otherwise 8192 is used.
			localReader = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"),
					contentLength <= 0 ? 8192 : contentLength);

			entries = AssetPatcher2.parseToc(localReader);
		} catch (Exception error) {
			// Network errors, a bad header, a malformed TOC line and parse errors are all logged
			// and yield null, just like a bad status.
			Logger.error("PatcherFetchTOCCommand",
					"could not fetch patcher toc", error);
		}
		finally {
			if (localReader != null)
				try { localReader.close(); } catch (Throwable ignore) {}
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
		// If there is no owner, the result is dropped.
		if (owner != null) {
			owner.onTocFetched(result);
		}
	}

	/**
	 * Returns the first Content-Length header as an int, or -1 if there is none.
	 */
	protected int contentLength(HttpResponse response)
	{
		int length = -1;
		if (response != null) {
			Header[] cl = response.getHeaders("Content-Length");
			if (cl != null && cl.length >= 1) {
				length = Integer.parseInt(cl[0].getValue());
			}
		}
		return length;
	}
}
