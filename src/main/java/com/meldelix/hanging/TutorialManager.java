package com.meldelix.hanging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TutorialManager implements ExperimentController {
    private static final TutorialManager instance = new TutorialManager();

    private static final String TAG = TutorialManager.class.getSimpleName();

    /**
     * A static list shared across the process. dismissCurrent only ever closes the dialog at index
     * 0.
     */
    private static List<TutorialDialog> openDialogs = new ArrayList<TutorialDialog>(2); // 2 really just dont need more

    /**
     * A local switch set by setDebug. isLoaded reads the persisted config flag, and both must be
     * true for a tutorial to show.
     */
    private boolean enabled = true; // by default we show every tutorial

    private SparseArray<TutorialSpec> tutorials = new SparseArray<TutorialSpec>();

    private final View.OnClickListener noMoreHelpListener;

    private TutorialManager(){
        noMoreHelpListener= new NoMoreHelpListener(this);
    }


    public static TutorialManager getInstance() {
        return instance;
    }

    /**
     * Shows the tutorial with the given id once, if tutorials are enabled and it has not been shown before.
     * @param context - The android context used to instantiate the dialog
     * @param tutorialId - Identifier of the tutorial to show
     * @param defaultVale - Unused
     * @param callback - Called with the tutorial id when the dialog is closed
     */
    @Override
    public void fetchWithCallback(Context context, int tutorialId, boolean defaultVale, final IntResultCallback callback) {
        // defaultVale is not read. An unknown id, or tutorials being off, means no dialog and no
        // callback.
        if (enabled) {
            TutorialSpec tutorial = tutorials.get(tutorialId);
            // Check if we have a tutorial of that ID and check in enabled flag
            if (tutorial != null && isLoaded()) {
                // Check if we have shown this tutorial before
                if(!isEnabledFor(context, tutorialId)) {
                    // The dialog is posted to the main looper. The shown flag is committed right
                    // away, before it appears, so the tutorial is marked even if showing fails
                    // later.
                    new Handler(Looper.getMainLooper()).post(new ShowTutorialRunnable(this, context, tutorial, callback));
                    markShown(context, tutorialId);
                } else {
                    // Nothing -  we have already shown the tutorial
                }
            }
        }
    }

    private static void markShown(Context context, int tutorialId) {
        SharedPreferences mSettings2 = context.getSharedPreferences("WFTutorials", Context.MODE_PRIVATE);
        // commit() writes synchronously. The key is the tutorial id as a string in "WFTutorials".
        mSettings2.edit().putBoolean("" + tutorialId, true).commit();
    }

    /**
     * Allows query of whether the tutorial has been displayed already
     */
    @Override
    public boolean isEnabledFor(Context context, int experimentId) {
        final SharedPreferences mSettings = context.getSharedPreferences("WFTutorials", Context.MODE_PRIVATE);
        return mSettings.getBoolean("" + experimentId, false);
    }

    @Override
    public void fetch(Context context, int id, String layout, int version) {
        // Registering the same id again replaces the earlier spec.
        tutorials.put(id, new TutorialSpec(id, layout, version));
    }


    /**
     * Closes only the first open dialog, and a null head stays in the list. Exceptions from
     * dismiss are swallowed so the removal still happens.
     */
    static void dismissCurrent() {
        if (openDialogs.size() > 0) {
            TutorialDialog dialog = openDialogs.get(0);

            if (dialog != null) {

                if (dialog.isShowing()) {
                    try {

                        dialog.dismiss();
                    } catch(Exception e) {
                        // Something broke with dismiss
                    }
                }

                // Remove from the list
                openDialogs.remove(dialog);
            }
        }
    }


    final void showDialog(Context context, TutorialSpec spec, IntResultCallback callback) {
        TutorialDialog dialog = new TutorialDialog(context, spec, callback);
        // Added before show so dismissCurrent can find it. The dismiss listener is only attached
        // after show.
        openDialogs.add(dialog);
        dialog.setNoMoreHelpListener(noMoreHelpListener);
        dialog.show();
        dialog.setOnDismissListener(new DismissListener(this));
    }

    public void setTutorialEnabled2(boolean enabled) {
        // Persists the opt-out in the session config. isLoaded reads that flag, so false stops all
        // later tutorials.
        ServiceLocator2.getSessionManager().getPreferences().setTutorialEnabled(enabled);
    }

    @Override
    public boolean isLoaded() {
        boolean enabled = ServiceLocator2.getSessionManager().getPreferences().isTutorialEnabled();
        return enabled;
    }

    @Override
    public void setDebug(boolean flag) {
        enabled = flag;
    }

    @Override
    public void clear() {
        dismissCurrent();
    }

}
