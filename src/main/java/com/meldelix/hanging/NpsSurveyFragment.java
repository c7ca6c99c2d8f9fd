/*
 * Web view fragment for a survey page. It uses its own layout, hides both header bar buttons, and
 * gives the web view a themed frame and a themed close button wired to NpsCloseListener. A
 * surveyShown flag splits page loads into two steps: the first load is counted as a view, and each
 * later load is counted as completion and asks the delegate to close.
 */
package com.meldelix.hanging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.meldelix.wfframework.ui.general.ActivityHeader;

public class NpsSurveyFragment extends WebViewFragment {

  private boolean surveyShown = false;

  @Override
  protected int getLayoutId() {
    return LayoutResourceIds.wffwk_nps_web_view;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The base class's view is reused, so its web view setup stays in place; the header and close
    // button are then styled on top.
    View rootView = super.onCreateView(inflater, container, savedInstanceState);

    ActivityHeader header = (ActivityHeader) rootView.findViewById(ViewIds.header);
    header.setLeftBarButtonVisible(false);
    header.setRightBarButtonVisible(false);
    rootView.findViewById(ViewIds.gwf_web_view).setBackgroundResource(
        ImageOverrides.getInstance().getOverride(NpsImages.NPSWebViewFrame));

    final ImageButton closeButton =
        (ImageButton) rootView.findViewById(ViewIds.btn_nps_web_view_close);
    closeButton.setBackgroundResource(ImageOverrides.getInstance().getOverride(
        NpsImages.NPSCloseButton));
    closeButton.setOnClickListener(new NpsCloseListener(this));

    return rootView;
  }

  @Override
  public void onPageLoaded(long loadTime) {
    EventBuilder builder =
        new EventBuilder(EventType.Count).setSessionId("flows")
            .setUserId("nps_survey").setInteractive(true);

    // The first load sets surveyShown and logs "view". Every later load logs "complete" and closes
    // through the delegate when one is set. Both branches send exactly one event per load.
    if (surveyShown) {
      builder.setAppId("complete");
      if (getDelegate() != null) {
        getDelegate().onWebClosed(this);
      }
    } else {
      surveyShown = true;
      builder.setAppId("view");
    }
    builder.send();
  }
}
