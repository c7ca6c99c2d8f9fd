/*
 * Result callback for the rename request: both paths first dismiss the progress dialog by its
 * TextKey id, then success calls notifyViewReady and failure shows a toast.
 */
package com.meldelix.hanging;

import android.widget.Toast;

import com.meldelix.wfframework.datamodel.WFUser;

class RenameUpdateCallback
    implements ResultCallback4
{

    final RenameFragment fragment;

    RenameUpdateCallback(RenameFragment renamefragment)
    {
        fragment = renamefragment;
    }

    @Override
    public void onComplete(Object obj)
    {
        onRenameSuccess((WFUser)obj);
    }

    @Override
    public void onError(ErrorCode errorcode, String s)
    {
        fragment.dismissDialog(TextKey.GWFWRenameFragment_Updating.ordinal());
        // A null error message falls back to the generic network error text, so the toast is never
        // empty.
        if (s == null)
        {
            s = fragment.getString(R.string.txt_network_error_message);
        }
        Toast.makeText(fragment.getContext(), s, 0).show();
    }

    public void onRenameSuccess(WFUser wfuser)
    {
        fragment.dismissDialog(TextKey.GWFWRenameFragment_Updating.ordinal());
        fragment.notifyViewReady();
    }
}
