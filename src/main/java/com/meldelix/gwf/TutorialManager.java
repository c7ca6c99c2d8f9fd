/*
 * Shows each tutorial dialog at most once, tracking which tutorials have been seen as bits in an
 * int mask kept in shared preferences. init must run first: it loads the enabled flag and the mask
 * and creates the shared "no more help" click listener. displayTutorial checks the flag and mask,
 * replaces any open dialog, records the new dialog in mDialogs, and saves the updated mask at
 * once. The "no more help" button turns tutorials off for good, saves that setting and closes the
 * dialog.
 */
package com.meldelix.gwf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import com.meldelix.hanging.R;
import com.meldelix.hanging.game.views.dialog.TutorialDialog;

import java.util.ArrayList;
import java.util.List;

public class TutorialManager
{
    public static final boolean ENABLE_STEPPING_SYSTEM = false;

    /**
     * Open tutorial dialogs; entries are added on show and removed either by dismissDialog or by
     * each dialog's dismiss listener.
     */
    private static List<TutorialDialog> mDialogs = new ArrayList<TutorialDialog>(2);
    private static TutorialListener mTutorialNoMoreHelpListener;
    /**
     * Each dialog type is treated as a bit flag; a set bit means that tutorial has already been
     * shown.
     */
    private static int mDisplayedTutorialBitMask;
    private static boolean mIsTutorialEnabled;

    public static void init(Context context)
    {
        mTutorialNoMoreHelpListener = new TutorialListener();
        final SharedPreferences prefs = context.getSharedPreferences("hwf_prefs",
                android.content.Context.MODE_PRIVATE);

        mIsTutorialEnabled = prefs.getBoolean("help_tutorial", true);
        mDisplayedTutorialBitMask = prefs.getInt("tutorl_displayed", 0);
    }
    
    /**
     * Displays a tutorial that is represented by the dialog type parameter.
     * 
     * @param context
     * @param dialogType
     */
    public static void displayTutorial(Activity context, int dialogType) {
        displayTutorial(context, dialogType, null);
    }

    /**
     * Displays a tutorial that is represented by the dialog type parameter.
     * 
     * @param context
     * @param dialogType
     * @param okayButtonAction
     *            Set this to specify an extra action for the okay button
     */
    public static void displayTutorial(final Activity context,
            final int dialogType, final Runnable okayButtonAction) {
        // Non-positive types are ignored, so bit 31 is never set through this path.
        if (!context.isFinishing() && dialogType > 0 && isTutorialEnabled() && !hasTutorialDisplayed(dialogType))
        {
            // Only one tutorial dialog is shown at a time
            dismissDialog();
            
            final TutorialDialog dialog = new TutorialDialog(context, dialogType);
            mDialogs.add(dialog);
            dialog.setOkayButtonExtraAction(okayButtonAction);
            dialog.setNoMoreHelpButtonListener(mTutorialNoMoreHelpListener);
            dialog.show();
    
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                public void onDismiss(DialogInterface dismissedDialog)
                {
                    // Also runs after dismissDialog has already removed the dialog; the second
                    // remove finds nothing and changes nothing.
                    mDialogs.remove(dismissedDialog);
                }
            });
    
            // Make sure we set the tutorial as displayed when we
            // launch the dialog instead of doing it when an okay is clicked
            // or when the dialog finishes displaying
            TutorialManager.setTutorialDisplayed(dialogType, true);
            // Saved with commit, which writes synchronously, so the tutorial stays marked even if
            // the app is closed while the dialog is open.
            TutorialManager.persistTutorialDisplayedBitMask(context);
        }
    }
    
    public static boolean isTutorialEnabled() {
        return mIsTutorialEnabled;
    }
    
    public static boolean hasTutorialDisplayed(int tutorialType) {
        // True if any bit of the type overlaps the mask; with a mask of 5 (binary 101), type 4
        // counts as displayed and type 2 does not.
        return (mDisplayedTutorialBitMask & tutorialType) != 0;
    }

    private static void setTutorialDisplayed(int tutorialType, boolean hasDisplayed) {
        if (hasDisplayed) {
            mDisplayedTutorialBitMask |= tutorialType;
        } else {
            // For type 4 the AND mask is 0x7FFFFFFB, which clears bit 2 and keeps the other low
            // bits.
            mDisplayedTutorialBitMask &= (Integer.MAX_VALUE - tutorialType);
        }
    }
    
    public static void resetTutorialDisplayed() {
        // Changes only the in-memory mask; nothing is written until the next displayTutorial saves
        // it.
        mDisplayedTutorialBitMask = 0;
    }
    
    public static void dismissDialog() {
        if(mDialogs.size() > 0) {
            // Only the first tracked dialog is checked, and it is removed only if it is still
            // showing.
            final TutorialDialog dialog = mDialogs.get(0);
            if(dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                mDialogs.remove(dialog);
            }
        }
    }

    public static void setTutorialEnabled(boolean isEnabled) {
        mIsTutorialEnabled = isEnabled;
    }

    private static void persistTutorialEnabledSetting(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("hwf_prefs",
                android.content.Context.MODE_PRIVATE);
        
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("help_tutorial", mIsTutorialEnabled);

        editor.commit();
    }

    private static void persistTutorialDisplayedBitMask(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("hwf_prefs",
                android.content.Context.MODE_PRIVATE);
        
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("tutorl_displayed", mDisplayedTutorialBitMask);

        editor.commit();
    }
    
    private static class TutorialListener implements View.OnClickListener
    {
        public void onClick(View v)
        {
            final int resourseId = v.getId();
            
            // Tutorial: button no more help 
            if(resourseId == R.id.Dialog_tutorialNoMoreHelpButton) {
                SoundManager.playSound(SoundManager.SoundId.sfx_click2);
                TutorialManager.setTutorialEnabled(false);
                // Persisted at once so tutorials stay disabled the next time init reads the
                // preferences.
                TutorialManager.persistTutorialEnabledSetting(v.getContext());
                TutorialManager.dismissDialog();
            }
        }
    }
}
