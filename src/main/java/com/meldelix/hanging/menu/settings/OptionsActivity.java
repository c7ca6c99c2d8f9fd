/*
 * Options screen: rows from the options adapter are added to the window, and one shared click
 * listener handles both the Save button and the Yes/No buttons of a confirm dialog. Save, or Yes
 * in the dialog opened by the Back key, writes the adapter's values to shared preferences, applies
 * the sound and tutorial settings at once and closes the screen; No closes without saving. The
 * notification choice is stored as a poll interval in seconds, which the base activity's
 * scheduleAlarm reads when a screen pauses.
 */
package com.meldelix.hanging.menu.settings;

import android.app.AlertDialog;
import com.meldelix.hanging.StatsTracker;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelix.gwf.SoundManager;
import com.meldelix.gwf.TutorialManager;
import com.meldelix.hanging.R;
import com.meldelix.hanging.menu.settings.adapters.HangingOptionsAdapter;
import com.meldelix.hanging.menu.settings.adapters.OptionsAdapter;

public class OptionsActivity extends BaseActivity
{
    private enum PopUpId
    {
        SaveOrClose
    }

    /**
     * Filled lazily inside savePrefs; BaseActivity keeps its own private handle to the same file.
     */
    private SharedPreferences mPrefs;
    private OptionsAdapter mAdapter;
    private Button mSaveButton;
    private AlertDialog mCustomDialog;
    /**
     * Records which popup the dialog buttons belong to; showMessage sets it.
     */
    private PopUpId mPopUpId;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener()
    {

        // Reads every value from the adapter's preferences first and commits them in one editor.
        // It then pushes the tutorial and sound changes to their managers and writes the poll
        // interval with a second commit.
        private void savePrefs()
        {
            int soundEffectVolume = mAdapter.getUserPreferences().getSoundEffectsVolume();
            int musicVolume = mAdapter.getUserPreferences().getMusicVolume();
            boolean tutorialEnabled = mAdapter.getUserPreferences().isTutorialEnabled();
            int backGroundState = mAdapter.getUserPreferences().getBackgroundNotificationIntervalIndex();

            SharedPreferences prefs = getSharedPreferences("hwf_prefs", MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            boolean tutorialBefore = true;
            // re-enabling a previously disabled tutorial resets its displayed state
            if (prefs.contains("help_tutorial"))
            {
                // The reset can only be triggered by a value stored earlier, so the very first
                // save never clears the displayed count.
                tutorialBefore = prefs.getBoolean("help_tutorial", true);
                if (!tutorialBefore && tutorialEnabled)
                {
                    prefsEditor.putInt("tutorl_displayed", 0);
                    TutorialManager.resetTutorialDisplayed();
                }
            }

            prefsEditor.putInt("music_volume", musicVolume);
            prefsEditor.putInt("sound_effect_volume", soundEffectVolume);
            prefsEditor.putInt("background_notification", backGroundState);
            prefsEditor.putBoolean("help_tutorial", tutorialEnabled);
            boolean shakeToShuffle = mAdapter.getUserPreferences().isShakeEnabled();
            prefsEditor.putBoolean("shake_to_shuffle", shakeToShuffle);
            // commit writes synchronously, so the values are on disk before the managers are
            // updated.
            prefsEditor.commit();
            TutorialManager.setTutorialEnabled(tutorialEnabled);
            if (tutorialEnabled)
            {
                StatsTracker.getInstance().logSessionEventFlagged("flows", "options", "help", "on", null, "1", null, false);
            }
            else
            {
                StatsTracker.getInstance().logSessionEventFlagged("flows", "options", "help", "off", null, "1", null, false);
            }

            // Set the music and sound effect volume
            SoundManager.updateSettings(soundEffectVolume, musicVolume);

            if(mPrefs == null)
            {
                mPrefs = getSharedPreferences("hwf_prefs", MODE_PRIVATE);
            }

            // poll interval in seconds, -1 disables polling
            long timerInt = -1;
            // Index to seconds: 0 is 5 minutes (300), 1 is 15, 2 is 30, 3 is an hour (3600), 4 is
            // 6 hours (21600) and 5 is 12 hours (43200); 6 or any other index keeps -1, which
            // scheduleAlarm treats as off.
            if(backGroundState == 0)
            {
                timerInt = 300L;
            }
            else if(backGroundState == 1)
            {
                timerInt = 900L;
            }
            else if(backGroundState == 2)
            {
                timerInt = 1800L;
            }
            else if(backGroundState == 3)
            {
                timerInt = 3600L;
            }
            else if(backGroundState == 4)
            {
                timerInt = 21600L;
            }
            else if(backGroundState == 5)
            {
                timerInt = 43200L;
            }
            else if(backGroundState == 6)
            {
                timerInt = -1L;
            }
            // scheduleAlarm uses this value only when no valid custom_poll_time index is stored.
            mPrefs.edit().putLong("background_poll_timer",timerInt ).commit();
        }

        public void onClick(View v)
        {
            SoundManager.playSound(SoundManager.SoundId.sfx_click2);
            if (v.getId() == R.id.button_save)
            {
                savePrefs();
                finish();
            }
            else if (v.getId() == R.id.buttonOkCustom)
            {
                // The dialog buttons act only while the save-or-close popup is the current one.
                if (mPopUpId == PopUpId.SaveOrClose)
                {
                    mCustomDialog.dismiss();
                    // Dismisses the dialog first, then saves and closes the same way the Save
                    // button does.
                    savePrefs();
                    finish();
                }
            }
            else if (v.getId() == R.id.buttonCancelCustom)
            {
                if (mPopUpId == PopUpId.SaveOrClose)
                {
                    // No closes the screen without writing anything.
                    mCustomDialog.dismiss();
                    finish();
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.options_activity);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        mAdapter = new HangingOptionsAdapter(this);

        ViewGroup optionsRow = (ViewGroup) findViewById(R.id.options_window);
        // Each option row is built fresh, with no recycled view, and appended in adapter order.
        for (int i = 0; i < mAdapter.getCount(); i++)
        {
            View view = mAdapter.getView(i, null, null);
            optionsRow.addView(view);
        }

        mSaveButton = (Button) findViewById(R.id.button_save);
        mSaveButton.setOnClickListener(mOnClickListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back opens the save prompt instead of closing the screen; super is not called, and the
        // dialog's buttons decide whether the screen finishes. Other keys return false without the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            showMessage(PopUpId.SaveOrClose, getString(R.string.txt_save),
                    getString(R.string.txt_would_you_like_to_save_changes), true, true);
        }
        return false;
    }

    private void showMessage(PopUpId popUpId, String title, String message, boolean cancel, boolean ok)
    {
        // Keeps the popup id and the dialog in fields so the shared listener can tell which popup
        // a button belongs to and dismiss it.
        mPopUpId = popUpId;
        mCustomDialog = buildAlertDialog(this, mOnClickListener, title, message, cancel, ok);
        mCustomDialog.show();
    }

    public static AlertDialog buildAlertDialog(Context context, View.OnClickListener listener, String title,
            String message, boolean cancel, boolean ok)
    {
        // Null texts keep the default No and Yes labels.
        return buildAlertDialog(context, listener, title, message, cancel, ok, null, null);
    }

    public static AlertDialog buildAlertDialog(Context context, View.OnClickListener listener, String title,
            String message, boolean cancel, boolean ok, String cancelText, String okText)
    {
        // Builds the dialog from the custom layout: a null title hides the title row, the edit
        // field is always hidden, and each button is shown with the listener only when its flag is
        // true and is removed otherwise. Custom labels apply only to enabled buttons, so unchanged
        // labels read No and Yes.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        TextView titleView = (TextView) layout.findViewById(R.id.textTitle);
        EditText editTextView = (EditText) layout.findViewById(R.id.editText);
        TextView textView = (TextView) layout.findViewById(R.id.textMessage);
        Button cancelButton = (Button) layout.findViewById(R.id.buttonCancelCustom);
        Button okButton = (Button) layout.findViewById(R.id.buttonOkCustom);
        cancelButton.setText(context.getString(R.string.No));
        okButton.setText(context.getString(R.string.Yes));

        if (title != null)
        {
            titleView.setText(title);
        }
        else
        {
            titleView.setVisibility(View.GONE);
        }

        textView.setText(message);
        // The size is in scaled pixels, the unit setTextSize(float) uses.
        textView.setTextSize(16);

        if (cancel)
        {
            if (cancelText != null)
            {
                cancelButton.setText(cancelText);
            }
        }
        if (ok)
        {
            if (okText != null)
            {
                okButton.setText(okText);
            }
        }
        editTextView.setVisibility(View.GONE);
        if (cancel)
        {
            cancelButton.setOnClickListener(listener);
            cancelButton.setVisibility(View.VISIBLE);
        }
        else
        {
            cancelButton.setVisibility(View.GONE);
        }
        if (ok)
        {
            okButton.setOnClickListener(listener);
            okButton.setVisibility(View.VISIBLE);
        }
        else
        {
            okButton.setVisibility(View.GONE);
        }
        builder.setView(layout);
        AlertDialog alert = builder.create();
        // The dialog is not cancelable, so neither Back nor a tap outside can close it; only the
        // listener's dismiss does.
        alert.setCancelable(false);
        return alert;
    }
}
