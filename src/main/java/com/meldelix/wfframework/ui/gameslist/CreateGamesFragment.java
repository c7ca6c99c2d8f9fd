/*
 * Drives the create-game screen. CreateGamesView reads this fragment as its data source and calls
 * it back as the menu delegate. Some items start a game right away: random, pass-and-play, or a
 * suggested friend. These show a progress dialog and hand the game manager a callback object built
 * with this fragment. Other items ask the host CreateGamesViewListener to open another screen.
 * When those screens return, setUserLookupResult and storeActivityResult only record the results,
 * and the next onResume acts on them. Dialog answers are routed by dialog type ordinal in
 * onDialogPositive and onDialogNegative. This routing also runs the account-merge flow, whose
 * secret, token and dialog state the static accessors expose.
 */
package com.meldelix.wfframework.ui.gameslist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.hanging.BaseDelegate;
import com.meldelix.hanging.ClearPendingCallback;
import com.meldelix.hanging.CreateGameCallback6;
import com.meldelix.hanging.CreateGameErrorCallback;
import com.meldelix.hanging.CreateGamesDataListener;
import com.meldelix.hanging.CreateGamesDataSource;
import com.meldelix.hanging.CreateGamesMenuDelegate;
import com.meldelix.hanging.CreateGamesView;
import com.meldelix.hanging.CreateGamesViewListener;
import com.meldelix.hanging.CrossPromoUtils;
import com.meldelix.hanging.TextKey;
import com.meldelix.hanging.FacebookInviteManager;
import com.meldelix.hanging.FacebookLoginListener;
import com.meldelix.hanging.FriendsPermissionFragment;
import com.meldelix.hanging.GameApplication;
import com.meldelix.hanging.GameCreatedCallback2;
import com.meldelix.hanging.GameSummary;
import com.meldelix.hanging.InviteGameCallback2;
import com.meldelix.hanging.LayoutResourceIds;
import com.meldelix.hanging.LoginCallback;
import com.meldelix.hanging.MergeAccountsCallback;
import com.meldelix.hanging.MergeConfirmCallback;
import com.meldelix.hanging.RandomOpponentCallback;
import com.meldelix.hanging.ResultCallback4;
import com.meldelix.hanging.ServiceLocator;
import com.meldelix.hanging.ServiceLocator2;
import com.meldelix.hanging.StringResourceIds;
import com.meldelix.hanging.ViewIds;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFSuggestedFriend;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.List;

/**
 * Fragment that corresponds to the UI for creating a new game.
 */
public class CreateGamesFragment extends FriendsPermissionFragment implements CreateGamesDataSource, CreateGamesMenuDelegate {

    private static final String TAG = CreateGamesFragment.class.getSimpleName();

    /* UI Components */
    private CreateGamesView createGamesView;

    /**
     * Picked in onCreateView. It is null when suggested friends are turned off, Facebook is not
     * logged in, or no suggestion came back. hasSuggestedFriend tests exactly this.
     */
    private WFSuggestedFriend suggestedFriend;

    /**
     * Read and written only through getMergeMessage and setMergeMessage.
     */
    private String mergeUserId;

    /**
     * Current dialog that is displayed.
     */
    private TextKey dialogType = null;

    private String mergeToken = null;

    private String mergeSecret = null;

    /**
     * One callback per asynchronous request, each built once with this fragment. loadCallback is
     * used by startMerge's session reset. randomCreateCallback, pnpCreateCallback and
     * userNameCreateCallback serve the random, pass-and-play and user-name paths.
     * suggestedFriendCallback serves the suggested-friend fetch. friendsCallback is handed out
     * only through getFriendsCallback.
     */
    private final ResultCallback4<Void> loadCallback = new ClearPendingCallback(this);
    private final ResultCallback4<GameSummary> friendsCallback = new CreateGameCallback6(this);
    private final ResultCallback4<WFGame> randomCreateCallback = new RandomOpponentCallback(this);
    private final ResultCallback4<WFGame> pnpCreateCallback = new GameCreatedCallback2(this);
    private final ResultCallback4<WFGame> userNameCreateCallback = new InviteGameCallback2(this);
    private final ResultCallback4<WFGame> suggestedFriendCallback = new CreateGameErrorCallback(this);
    /**
     * Passed to the host in loadFriends as the callback for the Facebook login.
     */
    private final LoginCallback pickerListener = new FacebookLoginListener(this);

    /**
     * Search result queued by setUserLookupResult and consumed in onResume. The -1 values only
     * mean nothing has been recorded yet.
     */
    private boolean userLookupPending = false;
    private int userLookupCode = -1;
    private long userLookupId = -1;

    /**
     * A single queued Facebook result. A second storeActivityResult before the next onResume
     * overwrites the first.
     */
    private boolean activityResultPending = false;
    private int resultCode = -1;
    private int requestCode = -1;
    private Intent resultData = null;

    /**
     * All paths start enabled. getHeaderStyle replaces this from the fragment arguments.
     */
    private CreateGamesFragment$CreateGamesConfiguration configuration = new CreateGamesFragment$CreateGamesConfiguration();

    /* Accessors for the callback classes */

    public static TextKey getDialogType(final CreateGamesFragment fragment) {
        return fragment.dialogType;
    }

    /**
     * Returns the value it assigned, so a caller can assign and use the value in one expression.
     * The other setters work the same way.
     */
    public static TextKey setDialogType(final CreateGamesFragment fragment, final TextKey dialogType) {
        fragment.dialogType = dialogType;
        return dialogType;
    }

    public static ResultCallback4 getFriendsCallback(final CreateGamesFragment fragment) {
        return fragment.friendsCallback;
    }

    public static CreateGamesView getCreateGamesView(final CreateGamesFragment fragment) {
        return fragment.createGamesView;
    }

    public static String getMergeToken(final CreateGamesFragment fragment) {
        return fragment.mergeToken;
    }

    public static String setMergeToken(final CreateGamesFragment fragment, final String mergeToken) {
        fragment.mergeToken = mergeToken;
        return mergeToken;
    }

    public static void accessShowMergeFailure(final CreateGamesFragment fragment) {
        fragment.showMergeFailure();
    }

    public static void showError(final CreateGamesFragment fragment, final String title, final String message) {
        fragment.showError(title, message);
    }

    public static String getMergeSecret(final CreateGamesFragment fragment) {
        return fragment.mergeSecret;
    }

    public static String setMergeSecret(final CreateGamesFragment fragment, final String mergeSecret) {
        fragment.mergeSecret = mergeSecret;
        return mergeSecret;
    }

    public static void accessStartMerge(final CreateGamesFragment fragment, final String secret, final String token) {
        fragment.startMerge(secret, token);
    }

    /**
     * Despite the name, this pair reads and writes the mergeUserId field.
     */
    public static String getMergeMessage(final CreateGamesFragment fragment) {
        return fragment.mergeUserId;
    }

    public static String setMergeMessage(final CreateGamesFragment fragment, final String mergeUserId) {
        fragment.mergeUserId = mergeUserId;
        return mergeUserId;
    }

    @Override
    public BaseDelegate getDelegate() {
        // Both the delegate and the presenter resolve to the host, cast to
        // CreateGamesViewListener.
        return this.getCreateGamesListener();
    }

    @Override
    public CreateGamesDataListener getPresenter() {
        return this.getCreateGamesListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the view from XML file.
        View v = inflater.inflate(LayoutResourceIds.create_games_fragment, container, false);

        /**
         * Get the CreateGamesView from the view and initialize its data source and delegate
         */
        this.createGamesView = (CreateGamesView) v.findViewById(ViewIds.create_games_view);
        // A suggestion is fetched only when the feature is on and Facebook is logged in. The
        // fragment keeps only the first entry of the list.
        if (GameApplication.getInstance().isSuggestedFriendsEnabled() && ServiceLocator.getFacebookFacade().isLoggedIn()) {
            final List<WFSuggestedFriend> suggestedFriends = this.getSuggestedFriends();
            this.suggestedFriend = suggestedFriends.isEmpty() ? null : suggestedFriends.get(0);
        } else {
            this.suggestedFriend = null;
        }

        // Source and delegate are set first, so refresh and buildMenu already see this fragment in
        // both roles.
        this.createGamesView.setDataSource(this);
        this.createGamesView.setDelegate(this);
        this.createGamesView.refresh();
        this.createGamesView.buildMenu();
        return v;
    }

    protected List<WFSuggestedFriend> getSuggestedFriends() {
        // Asks the suggester for exactly one friend.
        final int count = 1;
        return ServiceLocator2.getFriendSuggester().getSuggestedFriends(count, false);
    }

    private void showMergeFailure() {
        // The dialog is typed MergeFailure, so its OK button arrives in onDialogPositive, which
        // restarts the merge.
        final WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(this.getContext(), TextKey.CreateGamesFragment_MergeFailure.ordinal());
        builder.setTitle(this.getString(StringResourceIds.txt_merge_timed_out));
        builder.setMessage(this.getString(StringResourceIds.txt_merge_error_contact_cs));
        builder.setPositiveText(StringResourceIds.btn_ok);
        this.showDialog(builder.build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending user lookup takes precedence. If both results are queued, the Facebook result
        // waits one more resume, because its flag stays set.
        if (userLookupPending) {
            createGameByUserName();
        } else if (this.activityResultPending) {
            this.deliverActivityResult();
        }
    }

    /**
     * Get the CreateGameFragment's host as a CreateGamesViewListener.
     *
     * @return The host, viewed as a CreateGamesViewListener.
     */
    public CreateGamesViewListener getCreateGamesListener() {
        // Throws ClassCastException if the presenter does not implement CreateGamesViewListener.
        return (CreateGamesViewListener) super.getPresenter();
    }

    /**
     * Show a progress dialog and start loading the session for the merge flow.
     *
     * @param secret The merge secret.
     * @param token The merge token.
     */
    private void startMerge(final String secret, final String token) {
        // dialogType is recorded before showing the dialog, and its ordinal is the id of the
        // progress dialog.
        this.dialogType = TextKey.CreateGamesFragment_Progress;
        this.mergeSecret = secret;
        this.mergeToken = token;
        this.showDialog(WFNewAlertDialogFragment.newProgressDialog(
                this.getContext(), this.dialogType.ordinal(), this.getString(StringResourceIds.txt_loading)));
        // The reset result goes to loadCallback, which is built with this fragment.
        ServiceLocator2.getSessionManager().reset(this.loadCallback);
    }

    @Override
    public void onPrimaryItemClicked(CreateGamesView view) {
        // The progress dialog goes up first, then the random-opponent request is sent. Its result
        // arrives in randomCreateCallback.
        this.showDialog(WFNewAlertDialogFragment.newProgressDialog(this.getContext(),
                TextKey.CreateGamesFragment_CreateGame.ordinal(),
                this.getString(StringResourceIds.txt_creating_game)));
        ServiceLocator.getAnalytics().logEvent("game_action: create_game: random");
        ServiceLocator2.getGameManager().createRandomGame(this.randomCreateCallback);
        ServiceLocator.getSoundPlayer().playEffect(904);
    }

    @Override
    public void onSecondaryItemClicked(CreateGamesView view) {
        this.checkFriends(false);
        ServiceLocator.getSoundPlayer().playEffect(906);
    }

    @Override
    public void onTertiaryItemClicked(CreateGamesView view) {
        // The host action and its sound happen only when a host listener is available. The same
        // guard protects the fourth and sixth items.
        if (getCreateGamesListener() != null) {
            getCreateGamesListener().onCreateGamesStarted(this);
            ServiceLocator.getSoundPlayer().playEffect(907);
        }
    }

    @Override
    public void onQuaternaryItemClicked(CreateGamesView view) {
        if (getCreateGamesListener() != null) {
            getCreateGamesListener().onCreateGamesClosed(this);
            ServiceLocator.getSoundPlayer().playEffect(905);
        }
    }

    /**
     * Same pattern as the primary item, but for a pass-and-play game, with its own analytics event
     * and callback, and no sound effect.
     */
    @Override
    public void onQuinaryItemClicked(CreateGamesView view) {
        this.showDialog(WFNewAlertDialogFragment.newProgressDialog(this.getContext(),
                TextKey.CreateGamesFragment_CreateGame.ordinal(),
                this.getString(StringResourceIds.txt_creating_game)));
        ServiceLocator.getAnalytics().logEvent("game_action: create_game: pnp");
        ServiceLocator2.getGameManager().createPnpGame(this.pnpCreateCallback);
    }

    @Override
    public void onSenaryItemClicked(CreateGamesView view) {
        if (getCreateGamesListener() != null) {
            getCreateGamesListener().onCreateGamesLoading(this, false);
            ServiceLocator.getSoundPlayer().playEffect(906);
        }
    }

    @Override
    public void loadFriends() {
        // The analytics event depends on whether the game card view is selected. The login request
        // to the host is made either way.
        if (ServiceLocator2.getGameCardView().isSelected()) {
            ServiceLocator2.getGameCardView().setTitle("fb_incent_gamecreate");
            ServiceLocator.getAnalytics().logSessionEvent("flows", "fb_incent_gamecreate", "click", null, null, null, null);
        } else {
            ServiceLocator.getAnalytics().logSessionEvent("flows", "fb_connect", "create_game_screen", "login_started", null, "1", null);
        }
        if (getCreateGamesListener() != null) {
            // In CreateGamesActivity this call starts a Facebook login with pickerListener as its
            // callback.
            getCreateGamesListener().onCreateGamesError(this, this.pickerListener);
        }
    }

    /**
     * Each has... method below reads one configuration flag. hasRecentOpponents is fixed at false.
     */
    @Override
    public boolean hasContactList() {
        return this.configuration.contactListEnabled;
    }

    @Override
    public boolean hasFacebookFriends() {
        return this.configuration.facebookFriendsEnabled;
    }

    @Override
    public boolean hasPassAndPlay() {
        return this.configuration.passAndPlayEnabled;
    }

    @Override
    public boolean hasRandomOpponent() {
        return this.configuration.randomOpponentEnabled;
    }

    @Override
    public boolean hasUserName() {
        return this.configuration.userNameEnabled;
    }

    @Override
    public boolean hasRecentOpponents() {
        return false;
    }

    @Override
    public boolean hasMfsInvite() {
        // Follows FacebookInviteManager.shouldShowInvite for the fragment's current context.
        return this.isServiceAvailableFor(this.getContext());
    }

    private void showError(final String title, final String message) {
        this.showDialog(WFNewAlertDialogFragment.newInstance(this.getContext(),
                TextKey.CreateGamesFragment_Error.ordinal(), title, message));
    }

    /**
     * Only records the result. The game is created in the next onResume through
     * createGameByUserName.
     */
    public void setUserLookupResult(final int code, final long id) {
        this.userLookupPending = true;
        this.userLookupCode = code;
        this.userLookupId = id;
    }

    private void createGameByUserName() {
        // The flag is cleared first, so a later resume does not act on the same result again.
        this.userLookupPending = false;
        // Only code -1 (Activity.RESULT_OK) is handled, and any other code drops the result
        // silently. Example: code -1 with id -1 shows "user not found", while code -1 with id 42
        // creates a user-name game against user 42.
        if (this.userLookupCode == -1) {
            if (this.userLookupId < 0) {
                this.showError(
                        this.getString(StringResourceIds.txt_create_games_user_not_found),
                        this.getString(StringResourceIds.txt_create_games_user_not_found_desc));
            } else {
                this.showDialog(WFNewAlertDialogFragment.newProgressDialog(this.getContext(),
                        TextKey.CreateGamesFragment_CreateGame.ordinal(),
                        this.getString(StringResourceIds.txt_creating_game)));
                ServiceLocator.getAnalytics().logEvent("game_action: create_game: user name");
                ServiceLocator2.getGameManager().createGame(this.userLookupId, this.userNameCreateCallback, WFGame.WFGameCreationType.UserName);
            }
        }
    }

    /**
     * Alerts host of the Fragment that the CreateGame screen is to be closed.
     */
    public void closeScreen() {
        if (getCreateGamesListener() != null) {
            getCreateGamesListener().onCreateGamesShown(this);
        }
    }

    /**
     * Queue a ActivityResult for delivery.
     *
     * @param requestCode The request code returned by the other Activity
     * @param resultCode The result code returned by the other Activity
     * @param data Intent data from the other Activity
     */
    public void storeActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Stored rather than delivered now. deliverActivityResult sends it in onResume.
        this.activityResultPending = true;
        this.resultCode = resultCode;
        this.requestCode = requestCode;
        this.resultData = data;
    }

    /**
     * Pass any queued ActivityResult to the network client.
     */
    public void deliverActivityResult() {
        // The flag is cleared before delivery. The stored code, request and Intent remain in the
        // fields afterwards.
        this.activityResultPending = false;
        ServiceLocator.getFacebookFacade().onActivityResult(this.requestCode, this.resultCode, this.resultData);
    }

    @Override
    public boolean hasSuggestedFriend() {
        return this.suggestedFriend != null;
    }

    @Override
    public WFSuggestedFriend getSuggestedFriend() {
        return this.suggestedFriend;
    }

    @Override
    public void onSeptenaryItemClicked(final CreateGamesView view) {
        // The dialog is typed SuggestedFriend, so "yes" is handled in onDialogPositive and creates
        // the game.
        final WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(this.getContext(), TextKey.CreateGamesFragment_SuggestedFriend.ordinal());
        builder.setTitle(this.getString(StringResourceIds.txt_suggested_friend_title));
        builder.setMessage(CrossPromoUtils.getSuggestedFriendMessage(this.getContext(), this.suggestedFriend));
        builder.setNegativeText(this.getString(StringResourceIds.txt_suggested_friend_no));
        builder.setPositiveText(this.getString(StringResourceIds.txt_suggested_friend_yes));
        this.showDialog(builder.build());
    }

    @Override
    public void onDialogPositive(final int type, final String text) {
        // Branches by dialog type ordinal. Types not handled here go to the superclass.
        if (type == TextKey.CreateGamesFragment_SuggestedFriend.ordinal()) {
            this.showDialog(WFNewAlertDialogFragment.newProgressDialog(this.getContext(),
                    TextKey.CreateGamesFragment_CreateGame.ordinal(),
                    this.getString(StringResourceIds.txt_creating_game)));
            // Assumes suggestedFriend is non-null, since it is dereferenced here. The lookup uses
            // that friend's Facebook id, and the result goes to suggestedFriendCallback.
            ServiceLocator2.getGameManager().fetchGamesForUser(this.suggestedFriend.getUser().getFacebookId(),
                    this.suggestedFriendCallback, true);
        } else if (type == TextKey.CreateGamesFragment_MergeConfirm.ordinal()) {
            this.showDialog(WFNewAlertDialogFragment.newProgressDialog(this.getContext(),
                    TextKey.CreateGamesFragment_Progress.ordinal(), this.getString(StringResourceIds.txt_loading)));
            // Confirming the merge sends null for the first two arguments together with the
            // current Facebook access token.
            ServiceLocator2.getSessionManager().mergeAccounts(null, null,
                    ServiceLocator.getFacebookFacade().getAccessToken2(),
                    new MergeAccountsCallback(this));
        } else if (type == TextKey.CreateGamesFragment_MergeRequest.ordinal()) {
            this.showDialog(WFNewAlertDialogFragment.newProgressDialog(this.getContext(),
                    TextKey.CreateGamesFragment_Progress.ordinal(), this.getString(StringResourceIds.txt_loading)));
            ServiceLocator2.getSessionManager().requestMergeConfirm(null, null,
                    ServiceLocator.getFacebookFacade().getAccessToken2(),
                    new MergeConfirmCallback(this));
        } else if (type == TextKey.CreateGamesFragment_MergeFailure.ordinal()) {
            // After a merge failure, OK restarts the merge from a session reset, with no secret or
            // token.
            this.startMerge(null, null);
        } else {
            super.onDialogPositive(type, text);
        }
    }

    @Override
    public void onDialogNegative(final int type, final String text) {
        // Declining either the merge confirm or the merge request also restarts the merge through
        // startMerge(null, null).
        if (type == TextKey.CreateGamesFragment_MergeConfirm.ordinal()) {
            this.startMerge(null, null);
        } else if (type == TextKey.CreateGamesFragment_MergeRequest.ordinal()) {
            this.startMerge(null, null);
        } else {
            super.onDialogNegative(type, text);
        }
    }

    @Override
    public CreateGamesFragment$CreateGamesConfiguration getHeaderStyle() {
        // The argument replaces the field on every call; without the key the current value stays.
        // The has... methods read the field directly, so they reflect the arguments only
        // once this has run.
        final Bundle arguments = this.getArguments();
        if (arguments != null && arguments.containsKey("configuration")) {
            this.configuration = arguments.getParcelable("configuration");
        }
        return this.configuration;
    }

    public boolean isServiceAvailableFor(final Context context) {
        // Mirrors hasMfsInvite, asking FacebookInviteManager for the given context.
        return FacebookInviteManager.getInstance().shouldShowInvite(context);
    }
}
