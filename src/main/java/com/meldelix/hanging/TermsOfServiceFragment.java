/*
 * Hosts a TermsOfServiceView as both its data source and its delegate, and passes the outcome on
 * to its own TermsOfServiceFragmentDelegate. A failed load shows a cancelable error dialog, and
 * pressing OK in it reports onTermsFailed. Acceptance sets RESULT_OK on the activity and reports
 * onTermsAccepted. Creation requires the session manager to have a current user.
 */
package com.meldelix.hanging;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

public class TermsOfServiceFragment extends BaseFragment
    implements TermsDataSource, TermsDelegate {

  private TermsOfServiceView termsView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Throws during onCreate when there is no current user, so the fragment may only be added
    // after the session manager has one.
    if (!ServiceLocator2.getSessionManager().hasCurrentUser()) {
      throw new IllegalStateException("Must have current user to show Terms of Service Activity");
    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // The view is built from the inflater's context, and loading starts as soon as it is created.
    termsView = new TermsOfServiceView(inflater.getContext());
    termsView.setDataSource(this);
    termsView.setDelegate(this);
    // The delegate is set before loadTerms because TermsWebViewClient reads it on a load error;
    // without it, the failure would go unreported.
    termsView.loadTerms();

    return termsView;
  }

  @Override
  protected TermsOfServiceFragmentDelegate getDelegate() {
    // The cast assumes the delegate given to the base class is a TermsOfServiceFragmentDelegate;
    // any other type throws ClassCastException here.
    return (TermsOfServiceFragmentDelegate) super.getDelegate();
  }

  @Override
  public void onTermsLoadFailed(TermsOfServiceView view) {
    // A load failure shows a cancelable error dialog. Its result returns through onDialogPositive,
    // matched by the TextKey ordinal.
    WFNewAlertDialogFragment.Builder builder =
        new WFNewAlertDialogFragment.Builder(getContext(),
            TextKey.TermsOfServiceFragment_Error.ordinal());

    builder.setTitle(getString(StringResourceIds.txt_oops));
    builder.setMessage(getString(StringResourceIds.txt_could_not_load_tos));
    builder.setPositiveText(StringResourceIds.btn_ok);
    builder.setCancelable(true);

    showDialog(builder.build());
  }

  @Override
  public void onDialogPositive(int dialogId, String result) {
    // Only the terms error dialog is handled here; every other dialog id goes to the base class.
    if (dialogId == TextKey.TermsOfServiceFragment_Error.ordinal()) {
      if (getDelegate() != null) {
        getDelegate().onTermsFailed(this);
      }
    } else {
      super.onDialogPositive(dialogId, result);
    }
  }

  @Override
  public void onTermsAccepted(TermsOfServiceView view) {
    // Needs an attached activity, since getActivity is dereferenced. The result is set before the
    // delegate is told.
    getActivity().setResult(Activity.RESULT_OK);
    closeTerms();
  }

  /**
   * Back navigation is always allowed on this screen.
   */
  public boolean isBackAllowed() {
    return true;
  }

  protected void closeTerms() {
    if (getDelegate() != null) {
      getDelegate().onTermsAccepted(this);
    }
  }
}
