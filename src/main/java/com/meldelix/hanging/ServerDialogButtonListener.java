/*
 * Implemented by the host activity to learn which server-dialog button was pressed.
 * CustomServerDialogFragment passes a null button on cancel.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFCustomServerDialog;

public interface ServerDialogButtonListener {
    public void onButtonClicked(final CustomServerDialogFragment fragment, final WFCustomServerDialog.WFCustomServerDialogButton clickedButton);
}
