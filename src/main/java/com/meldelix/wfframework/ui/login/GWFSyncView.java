/*
 * Inflates the sync form, wires its two text fields and two buttons, and forwards the user's input
 * to a SyncDelegate set from outside. A submission can come from the connect button's listener,
 * from the IME Done action on the password field, or from an Enter key release in either field.
 * The last two hide the soft keyboard and pass the current email and password text to
 * delegate.onSyncSubmit. Back in either field asks the delegate to cancel. Those key and editor
 * paths reach nothing until setDelegate has been called.
 */
package com.meldelix.wfframework.ui.login;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelix.hanging.CommonImages;
import com.meldelix.hanging.ImageKey;
import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.LoginImages;
import com.meldelix.hanging.SyncCancelClickListener;
import com.meldelix.hanging.SyncDataSource;
import com.meldelix.hanging.SyncDelegate;
import com.meldelix.hanging.SyncSubmitClickListener;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.ViewStyles;

public class GWFSyncView extends RelativeLayout implements View.OnKeyListener, TextView.OnEditorActionListener {
  private EditText emailField;
  private EditText passwordField;
  private Button cancelButton;
  private Button connectButton;

  private SyncDataSource dataSource;
  private SyncDelegate delegate;

  /**
   * Field initializers run before any constructor body, so both listeners already exist when
   * onCreate attaches them to the buttons.
   */
  private final OnClickListener cancelClickListener = new SyncCancelClickListener(this);
  private final OnClickListener connectClickListener = new SyncSubmitClickListener(this);

  public GWFSyncView(Context context) {
    super(context);
    onCreate();
  }

  public GWFSyncView(Context context, AttributeSet attrs) {
    super(context, attrs);
    onCreate();
  }

  public GWFSyncView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    onCreate();
  }

  private void onCreate() {
    LayoutInflater inflater = LayoutInflater.from(getContext());

    // Passing this as root attaches the inflated layout as children of this view, which is what
    // lets the findViewById calls below find the fields and buttons.
    inflater.inflate(LayoutResourceIds.gwf_sync, this);

    emailField = (EditText) findViewById(ViewIds.edit_email);
    emailField.setOnEditorActionListener(this);
    emailField.setOnKeyListener(this);

    passwordField = (EditText) findViewById(ViewIds.edit_password);
    passwordField.setOnEditorActionListener(this);
    passwordField.setOnKeyListener(this);

    cancelButton = (Button) findViewById(ViewIds.button_cancel);
    connectButton = (Button) findViewById(ViewIds.button_connect);

    cancelButton.setOnClickListener(cancelClickListener);
    connectButton.setOnClickListener(connectClickListener);

    // The soft keyboard is forced open only when the orientation is not landscape.
    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
      InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
    }

    applyViewIdentifiers();
  }

  /**
   * Looks the buttons up again by id and gives them and the account settings box their background
   * images through ViewStyles.
   */
  private void applyViewIdentifiers() {
    ViewStyles.setBackground(
      (View) findViewById(ViewIds.button_cancel),
      (ImageKey) CommonImages.CancelButton);
    ViewStyles.setBackground(
      (View) findViewById(ViewIds.button_connect),
      (ImageKey) CommonImages.OkButton);
    ViewStyles.setBackground(
      (View) findViewById(ViewIds.relative_account_settings),
      (ImageKey) LoginImages.LoginBoxBackground);
  }

  public void onReset() {

  }

  public SyncDataSource getDataSource() {
    return dataSource;
  }

  public SyncDelegate getDelegate() {
    return delegate;
  }

  public void setDataSource(SyncDataSource dataSource) {
    this.dataSource = dataSource;
  }

  public void setDelegate(SyncDelegate delegate) {
    this.delegate = delegate;
  }

  /** Used by the click listeners. */
  public static SyncDelegate peekDelegate(GWFSyncView view) {
    return view.delegate;
  }

  /** Used by the click listeners. */
  public static EditText getEmailField(GWFSyncView view) {
    return view.emailField;
  }

  /** Used by the click listeners. */
  public static EditText getPasswordField(GWFSyncView view) {
    return view.passwordField;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Only the Done action from the password field submits; Done from the email field, or any
    // other action, falls through. Returning false even after a submit leaves the event to the
    // default editor handling.
    if (v.getId() == ViewIds.edit_password && actionId == EditorInfo.IME_ACTION_DONE) {
      if (delegate != null) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
        delegate.onSyncSubmit(
          this,
          emailField.getText().toString(),
          passwordField.getText().toString());
      }
    }

    return false;
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // Back is consumed whatever its action and calls onSyncCancel when a delegate is set. Enter is
    // acted on only for its up event, so its down event returns false and the submit runs once per
    // press. Keys handled here are reported as consumed even when there is no delegate.
    boolean handled = false;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Exit
      if (delegate != null) {
        delegate.onSyncCancel(this);
      }
      handled = true;
    } else if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
      // Submit
      if (delegate != null) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
        delegate.onSyncSubmit(
          this,
          emailField.getText().toString(),
          passwordField.getText().toString());
      }
      handled = true;
    }

    return handled;
  }
}
