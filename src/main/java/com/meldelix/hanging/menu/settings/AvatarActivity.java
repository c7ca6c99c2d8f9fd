/*
 * Avatar picker screen: it lays out the adapter's avatars three per row, marks the current choice
 * with a spinning overlay, and on Save sends the chosen name to the server. Taps on selectable
 * icons move the highlight through onSelectedAvatar, which keeps mCurrentSelection in step with
 * the visible overlay. The server reply comes back through HangingAvatarDataHandler, which either
 * stores the avatar on the current user and closes the screen, or removes the progress dialog and
 * shows a toast.
 */
package com.meldelix.hanging.menu.settings;

import android.app.Dialog;
import com.meldelix.hanging.StatsTracker;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.meldelix.gwf.ServerConnection;
import com.meldelix.gwf.SoundManager;
import com.meldelix.hanging.R;
import com.meldelix.hanging.game.CurrentUser;
import com.meldelix.hanging.game.WordGame;
import com.meldelix.hanging.menu.settings.adapters.HangingAvatarAdapter;

import java.util.Arrays;

public class AvatarActivity extends BaseActivity
  implements View.OnClickListener
{
  private  enum DialogId {
      Save
  }
  /**
   * Avatar names by selection index; a selection is sent and stored as avatarIndex[index], and the
   * user's stored name is mapped back with indexOf.
   */
  static public final String[] avatarIndex = {"bob","kim","ned","liz","sid","amy","dax","zoe"};
  private AvatarAdapter mAdapter;
  /**
   * Index into avatarIndex of the highlighted avatar; it starts at the adapter's initial index.
   */
  private int mCurrentSelection;
  private Button mSaveCloseButton;
  private ServerConnection mConnection;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.avatar);
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    mAdapter = new HangingAvatarAdapter(this);
    mCurrentSelection = mAdapter.getInitialAvatarIndex();
    mConnection = new ServerConnection();

    mSaveCloseButton = (Button) findViewById(R.id.button_save);
    mSaveCloseButton.setOnClickListener(this);



    LinearLayout contentView = (LinearLayout)findViewById(R.id.avatar_list);
    // Rows of three, rounded up: a count of 8 gives ceil(2.67) = 3 rows covering indices 0 through
    // 8.
    int nRows = (int)Math.ceil(mAdapter.getCount()/3.0);

    for (int i = 0; i < nRows; i++) {
        View view = mAdapter.getView(i, null, null);
        if (view != null)
        {
            contentView.addView(view);
            // First avatar index in row i, e.g. row 2 starts at 6; n is bumped after each icon so
            // the three slots get 6, 7 and 8.
            int n = i*3;
            {
                View v = view.findViewById(R.id.icon1);
                View vSel = view.findViewById(R.id.icon1sel);
                configureAvatarIcon(v, vSel, n++);
            }
            {
                View v = view.findViewById(R.id.icon2);
                View vSel = view.findViewById(R.id.icon2sel);
                configureAvatarIcon(v, vSel, n++);
            }
            {
                View v = view.findViewById(R.id.icon3);
                View vSel = view.findViewById(R.id.icon3sel);
                configureAvatarIcon(v, vSel, n++);
            }
        }
    }

    // The rows above already drew the overlay for mCurrentSelection, so this call with the same
    // index changes nothing.
    onSelectedAvatar(mCurrentSelection);
  }

  @Override
  protected Dialog onCreateDialog(int id) {
    ProgressDialog dialog = null;
    // Dialog ids are enum ordinals; removeDialog in the handler passes the same ordinal.
    if (id == DialogId.Save.ordinal()) {
        dialog = new ProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.txt_saving));
    }
    return dialog;
}

  /**
   * Only icons the adapter reports as selectable get the index tag and a click listener; every
   * overlay, selectable or not, gets a string tag so onSelectedAvatar can find it later by index.
   */
  private void configureAvatarIcon(View v, View vSel, int index)
  {
    if (v != null)
    {
        if (mAdapter.canSelectAvatarAtIndex(index))
        {
            v.setTag(R.integer.tag_avatar_index, new Integer(index));
            v.setOnClickListener(new AvatarSelectionListener(this));
        }
    }
    if (vSel != null)
    {
        vSel.setTag(tagForIndex(index));
        if (index == mCurrentSelection)
        {
            vSel.setVisibility(View.VISIBLE);
            vSel.startAnimation(AnimationUtils.loadAnimation(this, R.anim.avatar_rotate));
        }
        else
        {
            vSel.setVisibility(View.INVISIBLE);
        }
    }
  }

  private static String tagForIndex(int index)
  {
        return String.format("Icon-%d", index);
  }
  /**
   * Hides and stops the old overlay, shows and spins the new one, then records the index; a tap on
   * the avatar that is already selected does nothing.
   */
  protected void onSelectedAvatar(int index)
  {
      if (mCurrentSelection != index)
      {
          View viewSelected = findViewById(R.id.avatar_list).findViewWithTag(tagForIndex(mCurrentSelection));
          if (viewSelected != null)
          {
              viewSelected.setVisibility(View.INVISIBLE);
              viewSelected.clearAnimation();
          }

          viewSelected = findViewById(R.id.avatar_list).findViewWithTag(tagForIndex(index));
          if (viewSelected != null)
          {
              viewSelected.setVisibility(View.VISIBLE);
              viewSelected.startAnimation(AnimationUtils.loadAnimation(this, R.anim.avatar_rotate));
          }
          mCurrentSelection = index;
      }
  }

  /**
   * Created as a field while the activity is constructed on the main thread, so replies are
   * handled on the UI thread. Only message code 102 with at least one true value in its bundle
   * counts as success.
   */
  public final Handler HangingAvatarDataHandler = new Handler()
  {
      @Override
      public void handleMessage(Message msg)
      {
          if (msg.what == 102)
          {
              Bundle bundle = msg.getData();
              // If no key maps to true, the save dialog is closed and the failure toast is shown.
              for (String key : bundle.keySet())
              {
                  if (bundle.getBoolean(key))
                  {
                      // On success the selected name is stored on the local user and persisted
                      // before the save dialog is removed and the screen closes.
                      CurrentUser.mCurrentUser.setAvatar(avatarIndex[mCurrentSelection]);
                      CurrentUser.mCurrentUser.saveToDatabase();
                      removeDialog(DialogId.Save.ordinal());
                      finish();
                      return;
                  }
              }
              removeDialog(DialogId.Save.ordinal());
              showToast("Unable to update avatar at this time");
          }
          else
          {
              removeDialog(DialogId.Save.ordinal());
              showToast("Unable to update avatar at this time");
          }
      }
  };

  private void setCurrentUserAvatar(int index)
  {
      // The request runs asynchronously; its outcome reaches HangingAvatarDataHandler, not this
      // method.
      mConnection.updateAvatar(WordGame.HANGING_GAME_STRING, avatarIndex[index], HangingAvatarDataHandler);
      StatsTracker.getInstance().logSessionEventFlagged("flows", "avatars", "view", "change", avatarIndex[index], "1", null, false);
  }

  public int getCurrentSelection()
  {
      return mCurrentSelection;
  }

  @Override
  public void onClick(View v)
  {
    SoundManager.playSound(SoundManager.SoundId.sfx_click2);
    if (v.getId() == R.id.button_save) {
        // A name not in avatarIndex yields -1, which differs from any valid selection, so the save
        // request is sent; an unchanged choice just closes the screen.
        int i = Arrays.asList(avatarIndex).indexOf(CurrentUser.mCurrentUser.getAvatar());
        if (i != mCurrentSelection) {
            // The dialog is shown before the request so the handler always has a dialog to remove.
            showDialog(DialogId.Save.ordinal());
            setCurrentUserAvatar(mCurrentSelection);
        }
        else {
            finish();
        }
    }
  }

  public void showToast(String msg)
  {
      Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
      toast.show();
  }

  private static class AvatarSelectionListener implements View.OnClickListener
  {
      /**
       * The class is static, so it reaches the activity only through this reference.
       */
      private final AvatarActivity _activity;
      public AvatarSelectionListener(AvatarActivity activity)
      {
          _activity = activity;
      }
      public void onClick(View v)
      {
          Object obj = v.getTag(R.integer.tag_avatar_index);
          // Reads the index stored by configureAvatarIcon; a missing or non-Integer tag makes the
          // tap a no-op.
          if (obj != null && obj instanceof Integer)
          {
              SoundManager.playSound(SoundManager.SoundId.sfx_avatarpicker3);
              _activity.onSelectedAvatar((Integer)obj);
          }
      }
  }
}
