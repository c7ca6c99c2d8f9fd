/*
 * Fragment that hosts a SearchUserView, serves it suggested names and handles its submitted
 * searches. A submission is trimmed into lastQuery, then checked for network and emptiness, and
 * rejected if it equals the current user's name. Otherwise it goes to the session manager's
 * searchUser while a progress dialog shows. userCallback closes that dialog and either reports the
 * found user's id to the delegate or shows a not-found error quoting lastQuery.
 */
package com.meldelix.hanging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;
import com.meldelix.wfframework.ui.gameslist.SearchUserView;

import java.util.ArrayList;
import java.util.List;

public class SearchUserFragment extends BaseFragment implements
        NameSuggestionSource, SearchSubmitListener {

    private SearchUserView searchView;

    /**
     * Only ever false in this class, so searching one's own exact name always shows the
     * self-selection toast.
     */
    private boolean allowSelfSearch = false;
    /**
     * Holds the trimmed last submission, shown in the progress and error texts. A null submission
     * leaves it unchanged.
     */
    String lastQuery;
    private final ResultCallback4<WFUser> userCallback = new ResultCallback4<WFUser>() {
        @Override
        public void onComplete(final WFUser findUser) {
            WFUser user = findUser;
            // Closes the progress dialog shown with the same TextKey ordinal when the search
            // started.
            dismissDialog(TextKey.SearchUserFragment_SearchUser.ordinal());
            if (getDelegate() != null)
                getDelegate().onUserIdSelected(SearchUserFragment.this, user != null ? user.getUserId() : -1);
        }

        @Override
        public void onError(final ErrorCode errCode, final String message) {
            ServiceLocator.getAnalytics().logEvent("game_action: create_game: failure: cant_find_user");
            dismissDialog(TextKey.SearchUserFragment_SearchUser.ordinal());
            // The error message quotes lastQuery, e.g. desc + " \"ann\"".
            showError(getString(StringResourceIds.txt_search_user_not_found),
                    getString(StringResourceIds.txt_search_user_not_found_desc) + " \"" + lastQuery
                            + "\"");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View activityView = inflater.inflate(LayoutResourceIds.search_user_fragment,
                container, false);
        searchView = (SearchUserView)activityView.findViewById(ViewIds.search_user_view);
        // This fragment serves as both the suggestion source and the submit listener.
        searchView.setDataSource(this);
        searchView.setDelegate(this);
        searchView.showKeyboard();
        return activityView;
    }

    @Override
    protected SearchUserListener getDelegate() {
        return (SearchUserListener) super.getDelegate();
    }

    @Override
    public void onSearchSubmitted(SearchUserView view, final String value) {
        performSearch(value);
        // The effect plays on every submission, whatever the search does.
        ServiceLocator.getSoundPlayer().playEffect(910);
    }

    /**
     * Returns the names of all stored users except null names, the current user's name and the
     * generic second-player string. Duplicates are kept. Example: Ann, null, Bob (current user),
     * Ann gives [Ann, Ann]. With no current user, only null names and the player string are
     * dropped.
     */
    @Override
    public List<String> getSuggestedNames() {
        List<WFUser> playedUsers = ServiceLocator2.getDataStore().getAllUsers();

        List<String> names = new ArrayList<String>(playedUsers.size());

        final String playerString = getString(StringResourceIds.txt_player2);
        final String currentUser = ServiceLocator2.getSessionManager().getCurrentUser() != null ? ServiceLocator2.getSessionManager().getCurrentUser().getName() : null;
        for (WFUser user : playedUsers) {
            final String name = user.getName();
            if (name != null
                    && !name.equals(currentUser)
                    && !name.equals(playerString)) {
                names.add(user.getName());
            }
        }

        return names;
    }

    private void performSearch(final String value) {
        if (value != null)
        {
            // Only lastQuery is trimmed. The emptiness check, the self-name comparison and
            // searchUser all use value as given, so "  " counts as non-empty and is searched.
            lastQuery = value.trim();
        }
        
        // The network check comes first, so an empty query while offline still shows the network
        // dialog.
        if (!DeviceInfo.isNetworkAvailable(getContext())) {
            showDialog(WFNewAlertDialogFragment.newInstance(getContext(), TextKey.SearchUserFragment_NoNetwork.ordinal(), getString(StringResourceIds.txt_network_required_title),
                            String.format(getString(StringResourceIds.txt_network_required_message), GameApplication.getSoftwareNameFor(getContext()))));
        } else if (value != null && value.length() > 0) {
            // The comparison is exact and case-sensitive.
            if (!allowSelfSearch && value.equals(ServiceLocator2.getSessionManager().getCurrentUser().getName())) {
                Toast.makeText(getContext(), getString(StringResourceIds.txt_search_user_self_selection), Toast.LENGTH_SHORT).show();
            } else {
                showDialog( WFNewAlertDialogFragment.newProgressDialog(getContext(), TextKey.SearchUserFragment_SearchUser.ordinal(), getString(StringResourceIds.txt_search_user_searching) + " " + lastQuery));
                                // The result arrives in userCallback, which dismisses the progress
                                // dialog.
                                ServiceLocator2.getSessionManager().searchUser(value, userCallback);
            }
        } else {
            Toast.makeText(getContext(), getString(StringResourceIds.txt_search_user_empty_search), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * All errors share one dialog id, the SearchUserFragment_Error ordinal.
     */
    private void showError(final String title, final String message) {
        showDialog(WFNewAlertDialogFragment.newInstance(getContext(), TextKey.SearchUserFragment_Error.ordinal(), title, message));
    }

}
