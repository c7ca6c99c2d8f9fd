/*
 * Click listener for the survey close button. It sends an interactive count event for the close
 * every time, then tells the fragment's delegate, when one is set, that the web view closed.
 */
package com.meldelix.hanging;

import android.view.View;

class NpsCloseListener implements View.OnClickListener {
  final NpsSurveyFragment owner;

  NpsCloseListener(NpsSurveyFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    new EventBuilder(EventType.Count).setSessionId("flows")
        .setUserId("nps_survey").setAppId("close").setInteractive(true).send();
    if (owner.getDelegate() != null) {
      owner.getDelegate().onWebClosed(owner);
    }
  }
}
