package com.meldelix.hanging.ui.gameslist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.meldelix.hanging.HangingApplication;
import com.meldelix.hanging.GameListDeferredAction;
import com.meldelix.hanging.DealsTabRequest;
import com.meldelix.hanging.ScreenAttachable;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.hanging.ActivityRegistry;
import com.meldelix.hanging.GameListFragment;
import com.meldelix.wfframework.ui.gameslist.GameListActivity;

public class HangingGameListActivity extends GameListActivity implements ScreenAttachable {

  /**
   * Static bridge so the deferred task can reach the base onLapsedUser, which is private
   * through superOnGameListShown.
   */
  public static void callSuperOnGameSelected(HangingGameListActivity activity, GameListFragment fragment) {
      activity.superOnGameListShown(fragment);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    ((HangingApplication)HangingApplication.getInstance()).showActivityAds(this);
    super.onCreate(savedInstanceState);
  }


  @Override
  public void onResume() {
      super.onResume();
  }


  @Override
  protected void onPause() {
      super.onPause();
  }
  
  @Override
  public void attachTo(GameListFragment screen) {
      Intent intent = new Intent(this, ActivityRegistry.getInstance().getCustomizeActivity() );
      // Tells the customize activity to open on its deals tab.
      intent.putExtra( "com.meldelix.hanging.launchDealsTab", true );
      this.startActivity(intent);   
  }
  
  @Override
  public void onLapsedUser(GameListFragment fragment) {
      ServiceLocator2.getExperimentController().setDebug(false);
      ServiceLocator2.getExperimentController().clear();

      // super.onLapsedUser is not called directly here. The activity and fragment are passed to
      // a task that runs 150 ms later on the main looper, after billing progress is hidden and
      // billing is refreshed.
      new Handler(Looper.getMainLooper()).postDelayed(new GameListDeferredAction(this, fragment), 150);
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Request 1009 turns billing progress on before base handling; onLapsedUser turns it off
      // again.
      if(requestCode == 1009) {
          ServiceLocator2.getExperimentController().setDebug(true);
      }
      super.onActivityResult(requestCode, resultCode, data);
  }

  private void superOnGameListShown(GameListFragment fragment) {
      super.onLapsedUser(fragment);
  }

}
