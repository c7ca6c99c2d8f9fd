/*
 * Runnable posted by StartGameCallback on failure; it shows the error text as a short Toast on the
 * fragment's activity.
 */
package com.meldelix.hanging;

import android.widget.Toast;

class ShowToastTask implements Runnable {
  final StartGameCallback owner;
  final String errorText;

  ShowToastTask(StartGameCallback owner, String errorText) {
    this.owner = owner;
    this.errorText = errorText;
  }

  @Override
  public void run() {
    Toast.makeText(owner.fragment.getActivity(), errorText, Toast.LENGTH_SHORT).show();
  }
}
