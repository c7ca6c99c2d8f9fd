package com.meldelix.hanging;

/**
 * The PatchObserver allows an object to track the status of the patching operation.
 */
public interface PatchObserver {

  void onPatchStarted();

  void onPatchStep(int foundFiles);

  void onFileProgress(int numPending, long bytesDownloaded);

  /**
   * success is true only for Completed or FullyPatched status.
   */
  void onPatchFinished(boolean success);
}
