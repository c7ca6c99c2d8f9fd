/*
 * Screen that lists recent opponents and starts a game with one. onCreateView passes the profile's
 * id-to-time map to LoadOpponentsTask, which fills lastPlayedTimes, activeGameUserIds and items
 * and may start user fetches, counted in pendingLoads. Picking a user shows a yes/no prompt. Yes
 * calls createGame, whose result passes through CreateGameCallback and then GameCreatedCallback,
 * which report to the RecentOpponentsListener delegate.
 */
package com.meldelix.hanging;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelix.hanging.ui.facebook.HangingRecentOpponentsView;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.dialog.WFNewAlertDialogFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class RecentOpponentsFragment extends BaseFragment implements UserSelectListener, OpponentItemSource {
    HangingRecentOpponentsView recentOpponentsView;
    private WFUser selectedUser;
    /**
     * Stays null until LoadOpponentsTask fills it; every last-played lookup depends on it.
     */
    TreeMap<String, String> lastPlayedTimes = null;
    /**
     * Written by the task's worker thread and by UserLoadCallback, both holding the list's own
     * lock.
     */
    final List<RecentOpponentItem> items = new ArrayList();
    /**
     * Number of open user fetches: raised in loadOpponentUser and lowered in
     * UserLoadCallback.onLoadComplete, which closes the progress dialog when it reaches zero.
     */
    int pendingLoads = 0;
    final Set<Long> activeGameUserIds = new HashSet<>();
    /**
     * Stops repeated showProgressDialog calls, one per fetch plus the task's own, from stacking
     * dialogs.
     */
    private boolean progressShown = false;
    private final ResultCallback4<WFGame> createGameCallback = new CreateGameCallback(this);
    /**
     * CreateGameCallback hands the new game's summary to this callback after createGame succeeds.
     */
    final ResultCallback4<GameSummary> gameCreatedCallback = new GameCreatedCallback(this);

    @Override
    protected BaseDelegate getDelegate() {
        return getListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recent_opponents, container, false);
        this.recentOpponentsView = (HangingRecentOpponentsView) view.findViewById(R.id.recent_opponents_view);
        this.recentOpponentsView.setDataSource(this);
        this.recentOpponentsView.setDelegate(this);
        WFUser profile = ServiceLocator2.getSessionManager().getCurrentUser();
        // With no profile or no recent-opponents map, nothing is loaded and the listener is told
        // that loading is off.
        if (profile == null) {
            setLoadingState(false);
        } else {
            Map<String, String> lastPlayedMap = profile.getRecentOpponents();
            if (lastPlayedMap == null) {
                setLoadingState(false);
            } else {
                new LoadOpponentsTask(this).execute(lastPlayedMap);
            }
        }
        return view;
    }

    /**
     * Runs on the task's worker thread, once for each user missing from the session cache.
     */
    protected void loadOpponentUser(String str) {
        this.pendingLoads++;
        UserLoadCallback cb = new UserLoadCallback(this);
        ServiceLocator2.getHangmanApi().fetchUserById(getContext(), Long.valueOf(str).longValue(), cb, ThreadMode2.BackgroundThreadCallbackToUI);
        showProgressDialog();
    }

    protected void dismissProgressDialog() {
        dismissDialog(RecentOpponentsDialogId.Progress.ordinal());
        this.progressShown = false;
    }

    protected void showProgressDialog() {
        if (!this.progressShown) {
            // Cancelable, unlike the CreateGame progress dialog shown in onDialogPositive.
            showDialog(WFNewAlertDialogFragment.newCancelableProgressDialog(getContext(), RecentOpponentsDialogId.Progress.ordinal(), getString((int) R.string.txt_loading)));
            this.progressShown = true;
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public RecentOpponentItem getItem(int position) {
        return this.items.get(position);
    }

    public Date getLastPlayedDate(WFUser opponent) {
        return getLastPlayedTime(Long.valueOf(opponent.getUserId()).longValue());
    }

    /**
     * The id must be a key in lastPlayedTimes; a value of "1500" gives a Date at 1,500,000 ms.
     */
    Date getLastPlayedTime(long userId) {
        String lastPlayed = this.lastPlayedTimes.get(String.valueOf(userId));
        // stored as seconds since the epoch
        return new Date(Long.valueOf(lastPlayed).longValue() * 1000);
    }

    @Override
    public void onUserSelected(WFUser selectedUser) {
        // Kept for onDialogPositive, which creates the game with whichever user was picked last.
        this.selectedUser = selectedUser;
        if (this.selectedUser != null) {
            ServiceLocator.getSoundPlayer().playEffect(911);
            WFNewAlertDialogFragment.Builder builder = new WFNewAlertDialogFragment.Builder(getContext(), RecentOpponentsDialogId.StartGamePrompt.ordinal());
            // Opponents already in a game get the additional-game wording.
            if (this.activeGameUserIds.contains(selectedUser.getUserId())) {
                builder.setTitle(getString((int) R.string.hwf_txt_start_additional_game));
                builder.setMessage(getString((int) R.string.hwf_txt_would_you_like_to_start_additional_game_with_1, this.selectedUser.getDisplayName()));
            } else {
                builder.setTitle(getString((int) R.string.txt_start_game));
                builder.setMessage(getString((int) R.string.txt_would_you_like_to_start_a_game_with_1, this.selectedUser.getDisplayName()));
            }
            builder.setNegativeText(getString((int) R.string.txt_no));
            builder.setPositiveText(getString((int) R.string.txt_yes));
            showDialog(builder.build());
        }
    }

    @Override
    public void onDialogPositive(int dialogId, String buttonAction) {
        // Only the start prompt is handled here; other dialog ids go to the base class.
        if (dialogId == RecentOpponentsDialogId.StartGamePrompt.ordinal()) {
            ServiceLocator.getSoundPlayer().playEffect(912);
            // The CreateGame dialog stays up until CreateGameCallback fails or GameCreatedCallback
            // finishes.
            showDialog(WFNewAlertDialogFragment.newProgressDialog(getContext(), RecentOpponentsDialogId.CreateGame.ordinal(), getString((int) R.string.txt_creating_game)));
            ServiceLocator2.getGameManager().createGame(this.selectedUser.getUserId(), this.createGameCallback, WFGame.WFGameCreationType.RecentOpponent);
            return;
        }
        super.onDialogPositive(dialogId, buttonAction);
    }

    protected void setLoadingState(boolean isLoading) {
        if (getListener() != null) {
            getListener().onLoadingChanged(this, isLoading);
        }
    }

    void showErrorDialog(String title, String errorMessage) {
        showDialog(WFNewAlertDialogFragment.newInstance(getContext(), RecentOpponentsDialogId.Error.ordinal(), title, errorMessage));
    }

    /**
     * Casts the base delegate, which getDelegate also returns; a delegate that isn't a
     * RecentOpponentsListener fails with ClassCastException.
     */
    protected RecentOpponentsListener getListener() {
        return (RecentOpponentsListener) super.getDelegate();
    }

    public boolean isActiveGame(long otherUserId) {
        if (this.activeGameUserIds != null) {
            return this.activeGameUserIds.contains(Long.valueOf(otherUserId));
        }
        return false;
    }
}
