/*
 * Base fragment that decides, on request, how games can be loaded, given network access and the
 * Facebook login state. Its delegate is read as a CreateGamesDataListener presenter, and getGames
 * reports to it through onDataUpdated. Subclasses supply loadFriends for users who are not logged
 * in.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.Arrays;

public abstract class FriendsPermissionFragment extends BaseFragment {

    @Override
    public BaseDelegate getDelegate() {
        return getPresenter();
    }

    public CreateGamesDataListener getPresenter() {
        return (CreateGamesDataListener) super.getDelegate();
    }

    /**
     * Checks the network connection and the friends permission before loading the games.
     */
    public void checkFriends(boolean isDisplayed) {

        // When the fragment is shown, the shared game card view is deselected first.
        if (isDisplayed) {
            ServiceLocator2.getGameCardView().setSelected(false);
        }

        // Without a presenter nothing else happens, not even the network check.
        if (getPresenter() != null) {

            PermissionCallback facebookCallback = new PermissionCallback() {
                @Override
                public void onGranted() {
                    getGames();
                }

                @Override
                public void onDenied() {
                }
            };

            // No network shows the network-required alert. Logged in with an open session loads
            // games directly, logged in without one asks for the user_friends read permission and
            // loads games only if it is granted, and not logged in falls back to loadFriends.
            if (DeviceInfo.isNetworkAvailable(getContext())) {

                if (ServiceLocator.getFacebookFacade().isLoggedIn()) {

                    if (ServiceLocator.getFacebookFacade().isSessionOpen()) {
                        getGames();
                    } else {
                        ServiceLocator.getFacebookFacade().requestReadPermissions(getActivity(), Arrays.<String>asList("user_friends"), facebookCallback);
                    }

                } else {
                    loadFriends();
                }

            } else {
                getHighlightMode();
            }

        }
    }

    /**
     * Shows an alert dialog explaining that a network connection is required
     */
    private void getHighlightMode() {
        String title = getString(StringResourceIds.txt_network_required_title);
        String softwareName = GameApplication.getSoftwareNameFor(getContext());
        String message = String.format(getString(StringResourceIds.txt_network_required_message), softwareName);
        WFNewAlertDialogFragment alertDialogFragment = WFNewAlertDialogFragment.newInstance(getContext(), TextKey.CreateGamesFragment_NoNetwork.ordinal(), title, message);
        showDialog(alertDialogFragment);
    }

    public abstract void loadFriends();

    private void getGames() {
        // Checked again because this can run later, from the permission callback.
        if (getPresenter() != null) {
            getPresenter().onDataUpdated(this);
        }
    }


}
