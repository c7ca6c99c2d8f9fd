/*
 * Hosts the game fragment declared in the game_activity layout and forwards window focus changes
 * to it, reporting start and stop to the StatsTracker singleton. The fragment is looked up once in
 * onCreate, and onWindowFocusChanged calls it through that reference.
 */
package com.meldelix.hanging.game;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meldelix.hanging.StatsTracker;
import com.meldelix.hanging.R;

/**
 * A container activity for HangingFragment.
 */
public class HangingActivity extends FragmentActivity {

  @Deprecated
  static int iGameOverState = -1;

  static final int GAMEOVER_YOU_RESIGNED = 0;

  static final int GAMEOVER_THEY_RESIGNED = 1;

  private HangingFragment mHangingFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.game_activity);

    // The fragment comes from the layout, so it exists once setContentView returns; it is not
    // created here.
    mHangingFragment =
        (HangingFragment) getSupportFragmentManager().findFragmentById(R.id.GameActivity_gameFragment);
  }


  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    mHangingFragment.onWindowFocusChanged(hasFocus);
  }

  @Override
  protected void onStart() {
    super.onStart();

    //Analytics measurement code
    StatsTracker.getInstance().onActivityStarted(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    //Analytics measurement code
    StatsTracker.getInstance().onActivityStopped(this);
  }
}
