/*
 * Shows one in-game tutorial page chosen by an integer type and logs continue and exit events for
 * it. The constructor inflates tutorial_dialog, has the content layout add the page for that type,
 * and wires the okay button; callers can then add an extra okay action and a handler for the
 * no-more-help button. The same type is mapped to a tracking name by getZTrackPhylum, so every
 * logged event names the page it came from.
 */
package com.meldelix.hanging.game.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.meldelix.gwf.SoundManager;
import com.meldelix.hanging.StatsTracker;
import com.meldelix.hanging.Constants;
import com.meldelix.hanging.R;

/**
 * Tutorial Dialog: Dialog box for in-game tutorial
 */
public class TutorialDialog extends Dialog implements Constants {

    /**
     * Kept so that listeners and onKeyDown, which run after the constructor returns, can log
     * against the page type.
     */
    private int mDialogType;
    protected ImageView mNoMoreHelpButton;
    /**
     * Read when the okay button is tapped, so it may be set any time before the tap.
     */
    protected Runnable mOkayButtonAction;

    private final String ZTRACK_COUNTER_FLOWS = "flows";
    private final String ZTRACK_KINGDOM_TUTORIAL = "tutorial";
    private final String ZTRACK_CLASS_CONTINUE = "continue";
    private final String ZTRACK_CLASS_EXIT = "exit";

    public TutorialDialog(final Context context, final int dialogType) {
        super(context, R.style.TutorialDialog);

        /**
         * Save in class level variable for the ZTrack analytics
         */
        mDialogType = dialogType;

        // Hardware volume keys adjust music volume while the dialog has focus.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.tutorial_dialog, null);

        final TutorialDialogContentLayout contentArea = (TutorialDialogContentLayout) layout.findViewById(R.id.dialog_tutorial_content_area);
        contentArea.inflate(dialogType);

        final ImageView okayButton = (ImageView) layout.findViewById(R.id.dialog_tutorial_okay_button);
        okayButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Logs, plays the click sound and dismisses before running the extra action, so
                // that action runs after the dismissal has been requested.
                logZTrackTutorialEvent(dialogType, ZTRACK_CLASS_CONTINUE);
                SoundManager.playSound(SoundManager.SoundId.sfx_click2);
                dismiss();
                if (mOkayButtonAction != null) {
                    mOkayButtonAction.run();
                }
            }
        });

        // Stored without a listener; tapping it does nothing until setNoMoreHelpButtonListener is
        // called.
        mNoMoreHelpButton = (ImageView) layout.findViewById(R.id.dialog_tutorial_no_more_help_button);

        setContentView(layout);
    }

    public void setOkayButtonExtraAction(final Runnable okayButtonAction) {
        mOkayButtonAction = okayButtonAction;
    }

    /**
     * Adds a custom listener to the "No More Help" button.
     */
    public void setNoMoreHelpButtonListener(final View.OnClickListener listener) {
        // On a tap the wrapper logs the exit event and then calls the listener if one is given; it
        // does not dismiss the dialog, so closing is left to the listener.
        if (mNoMoreHelpButton != null) {
            mNoMoreHelpButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    logZTrackTutorialEvent(mDialogType, ZTRACK_CLASS_EXIT);
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // A repeat count of 0 limits logging to the first key-down of a held back key; the event
        // is still passed on to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode
                && event.getRepeatCount() == 0) {
            logZTrackTutorialEvent(mDialogType, ZTRACK_CLASS_EXIT);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ZTrack tracking for all tutorial dialog 
     */
    private void logZTrackTutorialEvent(final int dialogType, final String zClass) {
        StatsTracker.getInstance().logSessionEventFlagged(ZTRACK_COUNTER_FLOWS, ZTRACK_KINGDOM_TUTORIAL, getZTrackPhylum(dialogType), zClass, null, "1", null, false);
    }

    /**
     * Gets the sub flow
     */
    private String getZTrackPhylum(final int dialogType) {
        // Types with no case, such as 0 or 3, are logged as "not available".
        String zTrackPhylum = "not available";
        switch (dialogType) {
        case 1:
            zTrackPhylum = "intro";
            break;
        case 2:
            zTrackPhylum = "start_game";
            break;
        case 4:
            zTrackPhylum = "create_game";
            break;
        case 8:
            zTrackPhylum = "time_to_play";
            break;
        case 16:
            zTrackPhylum = "build_word";
            break;
        case 32:
            zTrackPhylum = "score";
            break;
        case 64:
            zTrackPhylum = "waiting_solve";
            break;
        case 128:
            zTrackPhylum = "watch_replay";
            break;
        case 256:
            zTrackPhylum = "solve_word";
            break;
        case 512:
            zTrackPhylum = "post_solve_warning";
            break;
        case 1024:
            zTrackPhylum = "keep_hanging";
            break;
        case 2048:
            zTrackPhylum = "get_bonus";
            break;
        case 4096:
            zTrackPhylum = "life_lines";
            break;
        case 8192:
            zTrackPhylum = "async_gaming";
            break;
        case 16384:
            zTrackPhylum = "your_turn";
            break;
        case 32768:
            zTrackPhylum = "game_over";
            break;
        }
        return zTrackPhylum;
    }

}
