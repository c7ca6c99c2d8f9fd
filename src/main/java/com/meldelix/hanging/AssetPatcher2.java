/*
 * Brings a set of app files up to date against a remote table of contents (TOC). start fetches the
 * remote TOC, then the local TOC is loaded and each remote entry is compared by MD5 with the file
 * on the device, and files that differ are queued and downloaded one at a time. Async tasks call
 * back into onTocFetched, onTocLoaded and onDownloadComplete, and each callback starts the next
 * step, so only one request runs at once. The maps, pendingKeys and the counters are state shared
 * across those callbacks. finish either notifies at once or hands off to PatchFinishTask, which
 * saves the TOC and then calls notifyFinished to clear the state.
 */
package com.meldelix.hanging;

import static com.meldelix.hanging.PatchStatus.*;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map.Entry;
import java.util.Set;

public class AssetPatcher2 implements AssetDownloadListener
{
	// consts
	private static final String TAG = AssetPatcher2.class.getSimpleName();
	/**
	 * Relative directory name with a trailing separator. PatchFinishTask copies it over the app
	 * directory and then deletes it.
	 */
	private static final String TEMP_DIR = "tempassets" + File.separator;

	// settings
	protected String tocName;
	/**
	 * Joined with tocName in fetchToc to locate the remote TOC.
	 */
	protected String assetsDir;
	/**
	 * Prefix for each asset download URL, built in buildUrl.
	 */
	protected String baseUrl;
	/**
	 * Used for every DeviceInfo file access. notifyFinished sets it to null.
	 */
	protected Context context;

	// state-machine
	protected PatchListener listener;
	/**
	 * Remote TOC keyed by file path; the local copies must match these hashes.
	 */
	protected HashMap<String, PatchEntry> remoteEntries;
	/**
	 * What is on the device. loadOrDownload and verified downloads fill it in, and saveToc writes
	 * it to disk.
	 */
	protected HashMap<String, PatchEntry> localEntries;
	/**
	 * Paths still to download. It is created lazily in patchPending, so null means nothing is
	 * queued.
	 */
	protected Set<String> pendingKeys;
	/**
	 * Queue size fixed once in patchPending and used as the denominator for progress.
	 */
	protected int totalPending;
	/**
	 * Counts TOC failures and download failures together; on the sixth, the run finishes as
	 * Failed.
	 */
	protected int failureCount;


	public AssetPatcher2(Context context, String assetsDir, String baseUrl, String tocName)
	{
		this.context = context;
		this.assetsDir = assetsDir;
		this.baseUrl = baseUrl;

		// A null or empty name falls back to "patcher.toc". The same name is used for the remote
		// file and the local file.
		tocName = (tocName == null || tocName.length() <= 0 ? "patcher.toc" : tocName);
		this.tocName = tocName;
	}

	public void start(PatchListener listener)
	{
		// State machine flow
		// 1. fetch the remote TOC
		// 2. load the local TOC, compare both lists and fetch what differs
		this.listener = listener;
		// Only the first step starts here; each async callback triggers the next one.
		fetchToc();
	}

	///////////////////////
	// TOC-FETCH
	//////////////////////
	protected void fetchToc()
	{
		// For example, "dir" and "patcher.toc" give "dir/patcher.toc".
		String tocUrl = assetsDir + "/" + tocName;
		new TocFetchTask(tocUrl, this).execute();
	}

	public void onTocFetched(HashMap<String, PatchEntry> entries)
	{
		// A null map (a fetch error) and an empty TOC are both counted as one failure.
		if (entries == null || entries.isEmpty()) {
			failureCount++;
			// Failures before the sixth only report TOCDownloadFailed, and nothing further is
			// scheduled here.
			if (failureCount >= 6) {
				finish(Failed);
			} else {
				listener.onStatusChanged(TOCDownloadFailed);
			}
			return;
		}

		this.remoteEntries = entries;
		// The remote map must be stored before the local load, because onTocLoaded reads it.
		new TocLoadTask(tocName, this, context).execute();
	}

	///////////////////////
	// TOC-LOAD
	//////////////////////
	public void onTocLoaded(HashMap<String, PatchEntry> entries)
	{
		// A local TOC that is missing or unreadable arrives as null and becomes an empty map, so
		// every remote file is hashed from its bytes.
		this.localEntries = entries;
		if (localEntries == null) {
			localEntries = new HashMap<String, PatchEntry>();
		}

		// The else branch reports through the listener directly rather than through finish, so no
		// PatchFinishTask runs and the state is not cleared.
		if (remoteEntries != null && !remoteEntries.isEmpty()) {
			patchPending();
		} else {
			// we have no remote entries, finish prematurely
			listener.onStatusChanged(Completed);
		}
	}

	///////////////////////
	// Patch Assets
	//////////////////////
	protected void patchPending()
	{
		long currentTime = System.currentTimeMillis();

		long totalSize = 0;
		for (Entry<String, PatchEntry> entry : remoteEntries.entrySet()) {
			String filePath = entry.getKey();
			PatchEntry patchEntry = entry.getValue();
			// Null entries are skipped, and so are paths whose canonical form falls outside the
			// app directory (for example "../x"); neither is ever queued.
			if (patchEntry != null && isWithinAppDir(filePath)) {
				PatchEntry localEntry = localEntries.get(filePath);
				if (localEntry != null) {
					if (!localEntry.matches(patchEntry)) {

						// The stale file is removed before re-hashing, so the read can fall back
						// to the bundled asset. A failed delete is ignored.
						try {
							DeviceInfo.deleteFile(context, filePath);
						} catch (IOException e) {
						}
						localEntry = loadOrDownload(filePath, localEntries);
					}
				} else {
					localEntry = loadOrDownload(filePath, localEntries);
				}

				// The path is queued if no bytes were found or the fresh hash still differs, and
				// its TOC size is added to totalSize.
				if (localEntry == null || !localEntry.matches(patchEntry)) {
					if (pendingKeys == null) {
						pendingKeys = new HashSet<String>();
					}
					pendingKeys.add(filePath);
					totalSize += patchEntry.size;
				}
			}
		}

		totalPending = (pendingKeys != null ? pendingKeys.size() : 0);
		listener.onPendingTotal(totalPending, totalSize);
		// Passing FullyPatched means an empty queue finishes at once as FullyPatched. Every later
		// call passes Completed.
		downloadNext(FullyPatched);
	}

	@Override
	public void onDownloadComplete(String key, Object data, DownloadStatus status)
	{
		// An error status, a null key or data that is not a byte[] counts as one failure. The key
		// stays in pendingKeys, so it can be picked again.
		if (status == DownloadStatus.DownloadStatusError || key == null || data == null || !(data instanceof byte[])) {
			failureCount++;
			if (failureCount >= 6) {
				finish(Failed);
			} else {
				downloadNext(Completed);
			}
		} else {
			byte[] bytes = (byte[])data;

			// Downloaded bytes are hashed and checked against the remote entry. A mismatch counts
			// as a failure, just like a network error.
			PatchEntry entry = new PatchEntry(CryptoUtils.md5Hex(bytes),
					key, bytes.length);
			if (!entry.matches(remoteEntries.get(key))) {
				failureCount++;
				if (failureCount >= 6) {
					finish(Failed);
				} else {
					downloadNext(Completed);
				}
				return;
			}
			// The local TOC is updated in memory; saveToc persists it only when the run completes.
			localEntries.put(key, entry);

			pendingKeys.remove(key);
			// Integer percent done. For example, totalPending 4 with 1 key left gives (4-1)*100/4
			// = 75.
			listener.onProgress((totalPending - pendingKeys.size()) * 100 / totalPending);
			downloadNext(Completed);
		}
	}


	protected void downloadNext(PatchStatus status)
	{
		// An empty or null queue ends the run with the status given. Otherwise the next key is
		// whatever the HashSet iterator yields first, in no fixed order.
		if (pendingKeys == null || pendingKeys.size() == 0) {
			finish(status);
		} else {
			String key = pendingKeys.iterator().next();
			PatchEntry entry = remoteEntries.get(key);
			String uri = buildUrl(entry);

			// This patcher is the listener, so onDownloadComplete continues the loop.
			AssetDownloadRequest request = new AssetDownloadRequest(context, key, uri, key, this);
			new TaskExecutor(context, request).start();
		}
	}

	protected String buildUrl(PatchEntry entry)
	{
		StringBuilder url = new StringBuilder();
		url.append(baseUrl);
		// A slash is added only when missing, so "base" and "base/" both give "base/img.png".
		if (!baseUrl.endsWith("/")) {
			url.append("/");
		}
		url.append(entry.name);
		return url.toString();
	}

	/** Finish Actions */
	protected void finish(PatchStatus status)
	{
		// FullyPatched means nothing was fetched, so the listener is told at once. Completed and
		// Failed go through PatchFinishTask, which saves the TOC and copies the temp dir only for
		// Completed, and deletes the temp dir in both cases.
		if (FullyPatched != status) {
			// cleanup temp-files and commit result
			new PatchFinishTask(this, TEMP_DIR, status, context).execute();
		} else {
			notifyFinished(status);
		}
	}

	/**
	 * Called by the {@link PatchFinishTask} when we are done patching!
	 */
	public void notifyFinished(PatchStatus status)
	{
		// State is cleared before the listener hears the final status.
		clearState();
		context = null;
		listener.onStatusChanged(status);
	}


	/**
	 * Runs on PatchFinishTask's background thread. Returns false if no writer opens or if writing
	 * throws.
	 */
	protected boolean saveToc()
	{
		// once we are notified of completion, write out final TOC to disk
		boolean success = true;
		BufferedWriter localWriter = null;
		try {
			localWriter = DeviceInfo.openFileWriter(context, tocName);
			if (localWriter != null) {
				writeToc(localEntries, localWriter);
			} else {
				success = false;
			}
		} catch (IOException e) {
			success = false;
		} finally {
			// Errors on close are ignored and do not change the result.
			if (localWriter != null) {
				try {
					localWriter.close();
				} catch (Throwable ignore) {
				}
			}
		}
		return success;
	}

	private boolean isWithinAppDir(String name)
	{
		if (name == null || name.length() == 0) {
			return false;
		}
		try {
			String base = DeviceInfo.getFile(context, "." + File.separator).getCanonicalPath();
			String target = DeviceInfo.getFile(context, name).getCanonicalPath();
			// Canonical paths resolve ".." and symlinks. Adding the separator keeps a sibling such
			// as "files2" from matching the base "files". A name that resolves to the base itself
			// gives false.
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Downloads nothing: it hashes the file on the device, or the packaged asset if no file bytes
	 * are read, and records the entry in patchEntries. If neither exists, it returns null and
	 * leaves the map unchanged.
	 */
	protected PatchEntry loadOrDownload(String key, HashMap<String, PatchEntry> patchEntries)
	{
		PatchEntry entry = null;
		byte[] bytes = DeviceInfo.readFile(context, key);
		if (bytes == null) {
			bytes = DeviceInfo.readAsset(context, key);
		}

		if (bytes != null) {
			entry = new PatchEntry(CryptoUtils.md5Hex(bytes), key, bytes.length);
			patchEntries.put(key, entry);
		}

		return entry;
	}

	/////////////////////////
	// Static Deserializers
	/////////////////////////
	public static HashMap<String, PatchEntry> parseToc(BufferedReader reader) throws IOException
	{
		// Each line is md5, name and size separated by tabs; for example "ab12\tlogo.png\t512" is
		// keyed "logo.png" with size 512. A later duplicate name replaces the earlier one. A line
		// with fewer than three fields, or with a size that is not a number, throws to the caller.
		HashMap<String, PatchEntry> entries = new HashMap<String, PatchEntry>();
		String line;
		String[] tokens;

		while (true) {
			line = reader.readLine();
			if (line == null) {
				break;
			}

			tokens = line.split("\t");
			entries.put(tokens[1], new PatchEntry(tokens[0], tokens[1], Integer.parseInt(tokens[2])));
		}

		return entries;
	}

	/**
	 * Writes one toString line per entry, in the same layout parseToc reads, in map order. saveToc
	 * closes the writer.
	 */
	public static void writeToc(HashMap<String, PatchEntry> localEntries, BufferedWriter writer) throws IOException
	{
		StringBuilder builder = new StringBuilder();

		// uses 'text' serialization, one entry per line
		for (Entry<String, PatchEntry> entry : localEntries.entrySet()) {
			PatchEntry patchEntry = entry.getValue();
			builder.setLength(0);
			writer.write(patchEntry.toString());
			writer.newLine();
		}
	}

	/////////////
	// Cleanup
	/////////////
	public void clearState()
	{
		// Only the collections are released; totalPending and failureCount keep their values.
		if (localEntries != null) {
			localEntries.clear();
			localEntries = null;
		}

		if (remoteEntries != null) {
			remoteEntries.clear();
			remoteEntries = null;
		}

		if (pendingKeys != null) {
			pendingKeys.clear();
			pendingKeys = null;
		}
	}

	////////////////
	// Setters / Getters
	///////////////
	public void setAssetsDir(String assetsDir) {
		this.assetsDir = assetsDir;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
}
