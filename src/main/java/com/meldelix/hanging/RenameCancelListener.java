/*
 * Click listener that forwards a cancel click to the rename view's delegate, read through
 * GWFRenameView.getDelegateOf.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.wfframework.ui.facebook.GWFRenameView;

public class RenameCancelListener
    implements android.view.View.OnClickListener
{

    final GWFRenameView renameView;

    public RenameCancelListener(GWFRenameView gwfrenameview)
    {
        renameView = gwfrenameview;
    }

    @Override
    public void onClick(View view)
    {
        // With no delegate set the click is ignored; the delegate is read a second time for the
        // call itself.
        if (GWFRenameView.getDelegateOf(renameView) != null)
        {
            GWFRenameView.getDelegateOf(renameView).onCancelClicked(renameView);
        }
    }
}
