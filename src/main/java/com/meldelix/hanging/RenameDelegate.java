/*
 * Callbacks from a rename view: cancel clicked, or submit clicked with the entered name.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.facebook.GWFRenameView;

public interface RenameDelegate
{

    public abstract void onCancelClicked(GWFRenameView gwfrenameview);

    public abstract void onSubmitClicked(GWFRenameView gwfrenameview, String s);
}
