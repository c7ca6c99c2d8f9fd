/*
 * Starts the fragment's resource loader. The initial loading dialog is shown first only while
 * loadingResources is set, and the flag is cleared right after that.
 */
package com.meldelix.hanging;

class LoadResourcesRunnable implements Runnable {
  final GameFragment fragment;

  LoadResourcesRunnable(final GameFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    if (fragment.loadingResources) {
      fragment.showDialog(HangingDialogId.HangingGameFragment_LoadingResourcesInitial.getId());
      fragment.loadingResources = false;
    }
    fragment.startLoader(fragment.resourceLoader);
  }
}
