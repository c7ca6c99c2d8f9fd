/*
 * Click listener that reads the username field's current text through
 * GWFRenameView.getUsernameField and submits it to the rename view's delegate.
 */
package com.meldelix.hanging;

import android.view.View;

import com.meldelix.wfframework.ui.facebook.GWFRenameView;

public class RenameSubmitListener
    implements android.view.View.OnClickListener
{

    final GWFRenameView renameView;

    public RenameSubmitListener(GWFRenameView gwfrenameview)
    {
        renameView = gwfrenameview;
    }

    @Override
    public void onClick(View view)
    {
        // Without a delegate the click is ignored and the field is not read.
        if (GWFRenameView.getDelegateOf(renameView) != null)
        {
            GWFRenameView.getDelegateOf(renameView).onSubmitClicked(renameView, GWFRenameView.getUsernameField(renameView).getText().toString());
        }
    }
}
