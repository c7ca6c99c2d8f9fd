package com.meldelix.hanging;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Base of the program's screens. The hosting activity is the fragment's delegate when it
 * implements BaseDelegate; subclasses narrow getDelegate() to their own listener type. Dialogs are
 * added under the tag "dialog" plus their id, so dismissDialog finds them again by id. Results of
 * the alert dialogs arrive from the host through AlertDialogCallback and are handed to
 * onDialogPositive, onDialogNegative and onDialogDismissed.
 */
public abstract class BaseFragment extends Fragment implements AlertDialogCallback {

    /**
     * The hosting activity when it implements BaseDelegate, otherwise null (also while detached).
     */
    protected BaseDelegate getDelegate() {
        final Activity activity = getActivity();
        if (activity instanceof BaseDelegate) {
            return (BaseDelegate) activity;
        }
        return null;
    }

    /**
     * Shows the dialog under the tag "dialog" plus its id. A dialog already shown under that id is
     * dismissed first. Nothing happens while the fragment is not added.
     */
    public void showDialog(BaseDialogFragment dialog) {
        final FragmentManager manager = getFragmentManager();
        if (dialog == null || manager == null || !isAdded()) {
            return;
        }
        dismissDialog(dialog.getDialogId());
        dialog.show(manager, "dialog" + dialog.getDialogId());
    }

    /**
     * Dismisses the dialog shown with this id, if it is still there.
     */
    public void dismissDialog(int dialogId) {
        final FragmentManager manager = getFragmentManager();
        if (manager == null) {
            return;
        }
        final Fragment dialog = manager.findFragmentByTag("dialog" + dialogId);
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    /**
     * Called by the host activity on Back. Returns true when the fragment handled it.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The positive button of the alert with this request code was pressed; input is the typed
     * text, or null when the alert has no input.
     */
    public void onDialogPositive(int dialogId, String input) {
    }

    /**
     * The negative button of the alert with this request code was pressed.
     */
    public void onDialogNegative(int dialogId, String input) {
    }

    @Override
    public void onDialogDismissed(int requestCode) {
    }

    @Override
    public void onInputResult(int requestCode, String input) {
        onDialogPositive(requestCode, input);
    }

    @Override
    public void onNegativeResult(int requestCode, String input) {
        onDialogNegative(requestCode, input);
    }

    @Override
    public void onNeutralResult(int requestCode, String input) {
    }
}
