/*
 * Declares the events GameListFragment sends to its host, adding to those inherited from
 * CreateGamesDataListener. Every method takes the fragment that raised the event as its first
 * argument.
 */
package com.meldelix.hanging;

/**
 * The interface Game list listener.
 */
public interface GameListListener extends CreateGamesDataListener {

    /**
     * onDataUpdated, called after a successful server login, is declared in
     * CreateGamesDataListener.
     */
    void onLapsedUser(GameListFragment gameListFragment);

    /**
     * The LoginCallback passed here receives the session events. FacebookLoginListener2 is one
     * implementation; its onSessionOpened posts the server connect step.
     */
    void onFacebookLoginRequested(GameListFragment gameListFragment, LoginCallback callback);

    void onOpenUrl(GameListFragment callback, String message);

    /**
     * The boolean is passed through as the fragment gives it, with no meaning fixed by this
     * interface.
     */
    void onLoggedOut(GameListFragment gameListFragment, boolean timeRemaining);

    void onEulaRequested(GameListFragment gameListFragment);

    void onRefreshRequested(GameListFragment gameListFragment, boolean enabled);

    void onGameViewRefreshRequested(GameListFragment gameListFragment);

    void onCloseRequested(GameListFragment gameListFragment);

    void onAccountSettingsRequested(GameListFragment gameListFragment);

    void onMuteRequested(GameListFragment gameListFragment);

    void onSettingsRequested(GameListFragment gameListFragment);

    void onNewGameRequested(GameListFragment gameListFragment);

    void onListDismissed(GameListFragment gameListFragment);

    void onListItemSelected(GameListFragment gameListFragment);

    void onBlockRequested(GameListFragment gameListFragment);

    void onUpgradeRequested(GameListFragment gameListFragment);


}
