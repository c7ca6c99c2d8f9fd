/*
 * Settings view that adds a missions button to the inherited settings layout and forwards
 * missions-dialog callbacks to the view's delegate. initViews must run before the button is used,
 * since getMissionsButton returns null until then.
 */
package com.meldelix.hanging.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meldelix.hanging.R;
import com.meldelix.hanging.MissionsDialogListener;
import com.meldelix.hanging.MissionsButtonClickListener;
import com.meldelix.hanging.SettingsView;

public class HangingSettingsView extends SettingsView implements MissionsDialogListener {

  private ImageView missionsButton;

  // Gives the click listener access to the missions button.
  public static ImageView getMissionsButton(HangingSettingsView view) {
    return view.missionsButton;
  }

  public HangingSettingsView(Context context) {
    super(context);
  }

  public HangingSettingsView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public HangingSettingsView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void initViews() {
    super.initViews();

    // The lookup and cast assume the inflated layout holds this ImageView; without it the next
    // line throws.
    missionsButton = (ImageView) findViewById(R.id.Settings_viewMissionsButton);
    missionsButton.setOnClickListener(new MissionsButtonClickListener(this));
  }

  @Override
  public void onOpenStore() {
    // Each callback checks for a delegate first, so events are silently dropped when none is set.
    if (this.getDelegate() != null) {
      this.getDelegate().onSettingsOpenStore(this);
    }
  }

  @Override
  public void onOffline() {
    if (this.getDelegate() != null) {
      this.getDelegate().onSettingsOffline(this);
    }
  }

  @Override
  public void onDismissRequested() {
    if (this.getDelegate() != null) {
      this.getDelegate().onSettingsDismissRequested(this);
    }
  }

  @Override
  public void onLevelUpShown() {

  }

}
