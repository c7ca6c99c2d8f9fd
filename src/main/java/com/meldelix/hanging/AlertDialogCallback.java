/*
 * Receives alert dialog outcomes keyed by the caller's request code. The shown click listeners
 * pass null as input when the dialog has no input field.
 */
package com.meldelix.hanging;

public interface AlertDialogCallback {
    public void onDialogDismissed(final int requestCode);
    public void onNegativeResult(final int requestCode, final String input);
    public void onNeutralResult(final int requestCode, final String input);
    public void onInputResult(final int requestCode, final String input);
}
