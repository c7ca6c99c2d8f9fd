/*
 * Hosts a GWFSyncView and relays its actions to a SyncFragmentListener. The view reports submit
 * and cancel to this fragment, which forwards them with itself as the source. Pressing back counts
 * as a cancel, and calls to the listener are skipped when no delegate is set.
 */
package com.meldelix.hanging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.wfframework.ui.login.GWFSyncView;

public class SyncFragment extends BaseFragment implements SyncDataSource, SyncDelegate {

    private GWFSyncView syncView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(LayoutResourceIds.gwf_sync_fragment, container, false);
        // The cast assumes the view under gwf_sync_view is a GWFSyncView; any other type throws
        // ClassCastException.
        syncView = (GWFSyncView) result.findViewById(ViewIds.gwf_sync_view);

        syncView.setDataSource(this);
        syncView.setDelegate(this);
        // The reset runs after the data source and delegate are attached.
        syncView.onReset();

        return result;
    }

    @Override
    public boolean onBackPressed() {
        notifyListenerCancel();
        // Returns true whether or not a delegate exists.
        return true;
    }

    @Override
    protected SyncFragmentListener getDelegate() {
        // The cast assumes the delegate set on this fragment is a SyncFragmentListener; any other
        // type throws ClassCastException.
        return (SyncFragmentListener) super.getDelegate();
    }

    @Override
    public void onSyncCancel(GWFSyncView fragment) {
        notifyListenerCancel();
    }

    @Override
    public void onSyncSubmit(GWFSyncView fragment, String email, String password) {
        if (getDelegate() != null) {
            getDelegate().onSyncSubmit(this, email, password);
        }
    }

    private void notifyListenerCancel() {
        if (getDelegate() != null) {
            getDelegate().onSyncCancel(this);
        }
    }

}
