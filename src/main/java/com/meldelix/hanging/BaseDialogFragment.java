/*
 * Support-library dialog fragment base that makes each subclass report an integer dialog id.
 */
package com.meldelix.hanging;

import android.support.v4.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {
    public abstract int getDialogId();
}
