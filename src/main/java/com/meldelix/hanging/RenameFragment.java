/*
 * Fragment hosting a GWFRenameView and acting as its data source and delegate. Cancel clicks and
 * back presses go to the presenter's onRenameCancel. A submitted name shows a progress dialog and
 * calls createUser with the current user's email and phone; RenameUpdateCallback later dismisses
 * the dialog and, on success, calls notifyViewReady, which reports onRenameReady to the presenter.
 */
package com.meldelix.hanging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.facebook.GWFRenameView;

public class RenameFragment extends BaseFragment
    implements RenameDataSource, RenameDelegate
{

    private GWFRenameView renameView;

    public RenameFragment()
    {
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View view = layoutinflater.inflate(R.layout.gwf_rename_fragment, viewgroup, false);
        renameView = (GWFRenameView)view.findViewById(R.id.gwf_rename_view);
        renameView.setDataSource(this);
        renameView.setDelegate(this);
        renameView.onReset();
        return view;
    }

    @Override
    public boolean onBackPressed()
    {
        // Always returns true after routing to cancelRename, even when no presenter is set.
        cancelRename();
        return true;
    }

    @Override
    public void onCancelClicked(GWFRenameView gwfrenameview)
    {
        cancelRename();
    }

    @Override
    public void onSubmitClicked(GWFRenameView gwfrenameview, String s)
    {
        submitName(s);
    }

    @Override
    protected RenameFragmentPresenter getDelegate()
    {
        // Narrows the base delegate; a delegate of another type throws ClassCastException here.
        return (RenameFragmentPresenter)super.getDelegate();
    }

    private void cancelRename()
    {
        if (getDelegate() != null)
        {
            getDelegate().onRenameCancel(this);
        }
    }

    private void submitName(String s)
    {
        // Null or empty names stop with a toast and send nothing; a name of only spaces passes
        // this check and is sent.
        if (s == null || s.equals(""))
        {
            Toast.makeText(getContext(), R.string.txt_you_must_enter_a_user_name, 0).show();
            return;
        } else
        {
            // The dialog id, this TextKey ordinal, must match the one RenameUpdateCallback
            // dismisses on both success and error.
            showDialog(WFNewAlertDialogFragment.newProgressDialog(getContext(), TextKey.GWFWRenameFragment_Updating.ordinal(), getString(R.string.txt_updating)));
            WFUser wfuser = ServiceLocator2.getSessionManager().getCurrentUser();
            ServiceLocator2.getSessionManager().createUser(wfuser.getEmailAddress(), s, null, wfuser.getPhoneNumber(), new RenameUpdateCallback(this));
            return;
        }
    }

    protected void notifyViewReady()
    {
        if (getDelegate() != null)
        {
            getDelegate().onRenameReady(this);
        }
    }
}
