package com.meldelix.hanging;

/**
 * The interface Game list listener.
 */
public interface GameListListener extends CreateGamesDataListener {

    /**
     * onDataUpdated, called after a successful server login, is declared in
     * CreateGamesDataListener. This method is called by NotifyListenerRunnable.
     */
    void onGameListShown(GameListFragment gameListFragment);

    /**
     * callback is a LoginCallback such as FacebookLoginListener2.
     */
    void onFacebookLogin(GameListFragment gameListFragment, LoginCallback callback);

    void onErrorMessage(GameListFragment callback, String message);

    void onRefreshed(GameListFragment gameListFragment, boolean timeRemaining);

    void onPause2(GameListFragment gameListFragment);

    void onStateChanged(GameListFragment gameListFragment, boolean enabled);

    void onResume2(GameListFragment gameListFragment);

    void onDestroy2(GameListFragment gameListFragment);

    void onAttach(GameListFragment gameListFragment);

    void onDetach(GameListFragment gameListFragment);

    void onStart2(GameListFragment gameListFragment);

    void onStop2(GameListFragment gameListFragment);

    void onViewCreated(GameListFragment gameListFragment);

    void onActivityCreated(GameListFragment gameListFragment);

    void onSaveState(GameListFragment gameListFragment);

    void onDismiss(GameListFragment gameListFragment);


}
