package com.meldelix.hanging;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Read side and patch side of the asset store, implemented by AssetPatcher. init must run before
 * initialize or any load.
 */
public interface AssetStore {

  /**
   * Add a listener for changes to the patcher status.
   * @param observer  Interface to be called with appropriate callbacks.
   */
  void addObserver(PatchObserver observer);

  /**
   * Start patching the assets from the server.
   * @param baseUrl Base URL of the server where assets are.
   * @param toc     Table of contents handed to the patcher.
   */
  void initialize(String baseUrl, String toc);

  /**
   * Indicates whether the AssetStore is currently ready to be used.
   * @return true if no patching operation is in progress
   */
  boolean isReady();

  /**
   * Return a Bitmap representation of the file.
   * @param assetName Name of the file.
   * @return the Bitmap representation of the file, if it exists.
   */
  Bitmap loadBitmap(String assetName);

  /**
   * Return a JSONObject representation of the file. Also performs basic error checking.
   * @param path of the file.
   * @return the JSONObject stored in the file.
   */
  JSONObject loadJson(String path);

  /**
   * Open a stream for the given asset.
   */
  InputStream openStream(String assetName);

  /**
   * Remove the PatchObserver.
   * @param observer Object to remove.
   */
  void removeObserver(PatchObserver observer);

  /**
   * Set up the store with the application context.
   * @param context  App context.
   */
  void init(Context context);
}
