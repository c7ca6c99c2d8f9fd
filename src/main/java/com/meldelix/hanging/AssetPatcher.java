/*
 * Serves app assets, looking first in the app's local storage and then in the bundled assets, and
 * decodes them as Bitmaps or JSON. initialize starts a patch run: it builds a download URL from
 * the base URL plus a screen-size and density directory and hands it to an AssetPatcher2, with
 * this object as its PatchListener. The patcher's progress callbacks are relayed to every
 * registered PatchObserver. A failed table-of-contents download restarts the run against the plain
 * asset directory. Whether the last run succeeded is kept in the patcher_prefs preferences, so
 * init must be called before initialize.
 */
package com.meldelix.hanging;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Scanner;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads app assets from local storage or the bundled assets, and patches them from a server.
 */
public class AssetPatcher implements AssetStore, PatchListener {

  public static AssetPatcher getInstance() {
    return INSTANCE;
  }

  @Override
  public void init(final Context context) {
    this.context = context.getApplicationContext();

    // retrieve status for previous patching operation from preferences.
    SharedPreferences settings = this.context.getSharedPreferences("patcher_prefs",
                                                                   Context.MODE_PRIVATE);
    lastPatchSuccessful = settings.getBoolean("lastPatchSuccessful", false);
  }

  @Override
  public void initialize(final String baseUrl, final String toc) {
    // Observers are told before any state changes; the lock on observers guards the set against
    // concurrent add or remove.
    synchronized (observers) {
      for (PatchObserver observer : observers) {
        observer.onPatchStarted();
      }
    }

    this.baseUrl = baseUrl;
    StringBuilder url = new StringBuilder();

    url.append(this.baseUrl);

    // Ensures exactly one slash before the directory: a base without a trailing slash gets one
    // added, giving base/asset-hdpi/ on a high-density normal screen.
    if (!this.baseUrl.endsWith("/")) {
      url.append("/");
    }

    url.append(getAssetDirectory(false));

    // The same URL is passed as both the assets directory and the base URL, matching what
    // onStatusChanged sets on fallback.
    patcher = new AssetPatcher2(context, url.toString(), url.toString(), toc);
    patcher.start(this);
    patching = true;
    // Records false at the start so that an interrupted run reads back as unsuccessful.
    savePatchState(false);
  }

  /**
   * Return a Bitmap representation of the file. Also performs error checking.
   * @param path Path to the file.
   * @return the Bitmap representation of the file, if valid.
   */
  @Override
  public Bitmap loadBitmap(final String path) {
    return loadBitmapWithOptions(path, null);
  }

  /**
   * Return a JSONObject representation of the file. Also performs basic error checking.
   * @param path Path of the file.
   * @return the JSONObject stored in the file.
   */
  @Override
  public JSONObject loadJson(final String path) {
    InputStream is = null;

    try {
      is = openStream(path);
      if (is != null) {
        // readStream throws on an empty stream and JSONObject throws on malformed text. Both are
        // caught below, so a missing, empty or malformed file returns null.
        return new JSONObject(readStream(is));
      }
    }
    catch (JSONException ignore) { }
    catch (Exception ignore) { }
    finally {
      try {
        if (is != null) {
          is.close();
        }
      }
      catch (Throwable ignore) { }
    }

    return null;
  }

  /**
   * Open a stream for the given asset, from local storage if present, else from the app assets.
   */
  @Override
  public InputStream openStream(final String assetName) {
    InputStream is = null;

    // A null name skips both lookups and returns null.
    if (assetName != null) {
      try {
        // A copy in local storage takes priority over the bundled asset; any failure while opening
        // it falls through to the bundled one.
        if (DeviceInfo.existsInStorage(context, assetName)) {
          is = DeviceInfo.openStorageStream(context, assetName);
        }
      }
      catch (Exception ignore) { }

      if (is == null) {
        try {
          is = context.getAssets().open(assetName);
        }
        catch (Exception ignore) { }
      }
    }

    // The caller owns the returned stream and must close it; null means the asset was found in
    // neither place.
    return is;
  }

  @Override
  public void onPendingTotal(final int numPending, final long bytesDownloaded) {
    synchronized (observers) {
      for (PatchObserver observer : observers) {
        observer.onFileProgress(numPending, bytesDownloaded);
      }
    }
  }

  @Override
  public void onProgress(final int foundFiles) {
    synchronized (observers) {
      for (PatchObserver observer : observers) {
        observer.onPatchStep(foundFiles);
      }
    }
  }

  @Override
  public void onStatusChanged(final PatchStatus status) {
    // On a TOC download failure the patcher is cleared and restarted against the generic asset/
    // directory instead of the device-specific one. Observers are not told the run finished, and
    // patching stays true.
    if (status == PatchStatus.TOCDownloadFailed) {
      StringBuilder url = new StringBuilder();

      url.append(baseUrl);

      if (!baseUrl.endsWith("/")) {
        url.append("/");
      }

      url.append(getAssetDirectory(true));

      patcher.clearState();
      patcher.setAssetsDir(url.toString());
      patcher.setBaseUrl(url.toString());
      patching = true;
      savePatchState(false);
      patcher.start(this);
    }
    else {
      // Only Completed and FullyPatched count as success; every other non-TOC status ends the run
      // as a failure.
      boolean success = PatchStatus.Completed == status || PatchStatus.FullyPatched == status;

      synchronized (observers) {
        for (PatchObserver observer : observers) {
          observer.onPatchFinished(success);
        }
      }

      savePatchState(success);
      patching = false;
    }
  }

  /**
   * Add a listener for changes to the patcher status.
   * @param observer  Interface to be called with appropriate callbacks.
   */
  @Override
  public void addObserver(final PatchObserver observer) {
    // Nulls are rejected. Because the set is a HashSet, adding the same observer twice keeps one
    // entry.
    if (observer == null) {
      throw new IllegalArgumentException("Observer cannot be null");
    }

    synchronized (observers) {
      observers.add(observer);
    }
  }

  /**
   * Remove the PatchObserver.
   * @param observer Object to remove.
   */
  @Override
  public void removeObserver(final PatchObserver observer) {
    synchronized (observers) {
      observers.remove(observer);
    }
  }

  /**
   * Indicates whether the patcher is currently ready to be used.
   * @return true if no patching operation is in progress
   */
  @Override
  public boolean isReady() {
    // False from initialize until onStatusChanged receives a status other than TOCDownloadFailed.
    return !patching;
  }

  private void savePatchState(boolean success) {
    lastPatchSuccessful = success;

    SharedPreferences.Editor editor = context.getSharedPreferences("patcher_prefs",
                                                                   Context.MODE_PRIVATE)
                                             .edit();
    editor.putBoolean("lastPatchSuccessful", success);
    editor.commit();
  }

  private static Bitmap decodeBitmap(final InputStream is,
                                     final BitmapFactory.Options options) {
    return (is != null) ? BitmapFactory.decodeStream(is, null, options) : null;
  }

  private static String readStream(final InputStream is) {
    Scanner scanner = new Scanner(is);
    // The \A delimiter matches only at the start of input, so next returns the whole stream as one
    // token.
    return scanner.useDelimiter("\\A").next();
  }

  private Bitmap loadBitmapWithOptions(final String path,
                                              final BitmapFactory.Options options) {
    Bitmap bitmap = null;
    InputStream is = null;

    // There is no catch here: exceptions thrown while decoding propagate to the caller, while
    // close failures are ignored. A null options uses BitmapFactory defaults.
    try {
      is = openStream(path);
      if (is != null) {
        bitmap = decodeBitmap(is, options);
      }
    }
    finally {
      try {
        if (is != null) {
          is.close();
        }
      }
      catch (Throwable ignore) { }
    }

    return bitmap;
  }

  /**
   * Builds the relative directory for this device, ending in the file separator. For example, a
   * large screen at DENSITY_HIGH gives asset-large-hdpi/, a normal screen at DENSITY_XHIGH gives
   * asset-xhdpi/, and fallback gives asset/.
   */
  private String getAssetDirectory(final boolean fallback) {
    StringBuilder assetDir = new StringBuilder();
    assetDir.append("asset");

    if (fallback) {
      assetDir.append(File.separatorChar);
    }
    else {
      // Densities other than the four listed, such as DENSITY_XXHIGH, add no suffix, so those
      // devices use the size-only directory.
      int dpi = DeviceInfo.getDensityDpi(context);
      int sl = DeviceInfo.getScreenLayout(context);
      // Only the size bits of the screen layout are kept; sizes outside the four cases add no
      // suffix.
      int size = sl & Configuration.SCREENLAYOUT_SIZE_MASK;

      // layout
      switch (size) {
        case Configuration.SCREENLAYOUT_SIZE_SMALL: {
          assetDir.append("-small");
        } break;

        case Configuration.SCREENLAYOUT_SIZE_NORMAL: {
          // do nothing
        } break;

        case Configuration.SCREENLAYOUT_SIZE_LARGE: {
          assetDir.append("-large");
        } break;

        case Configuration.SCREENLAYOUT_SIZE_XLARGE: {
          assetDir.append("-xlarge");
        } break;
      }

      // dpi
      switch (dpi) {
        case DisplayMetrics.DENSITY_LOW: {
          assetDir.append("-ldpi");
        } break;

        case DisplayMetrics.DENSITY_MEDIUM: {
          assetDir.append("-mdpi");
        } break;

        case DisplayMetrics.DENSITY_HIGH: {
          assetDir.append("-hdpi");
        } break;

        case DisplayMetrics.DENSITY_XHIGH: {
          assetDir.append("-xhdpi");
        } break;
      }

      assetDir.append(File.separatorChar);
    }

    return assetDir.toString();
  }

  private static AssetPatcher INSTANCE = new AssetPatcher();

  private static final String TAG = AssetPatcher.class.getSimpleName();

  private Context context;
  private AssetPatcher2 patcher;
  private String baseUrl;
  private boolean patching = false;
  private boolean lastPatchSuccessful = false;
  /**
   * Every method that reads or changes this set synchronizes on it.
   */
  private Set<PatchObserver> observers = new HashSet<PatchObserver>();
}
