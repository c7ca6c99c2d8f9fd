/*
 * Ends an operation that yields no value: success and error both call
 * GameListFragment.dismissAndRefresh with the flag given at construction.
 */
package com.meldelix.hanging;

class DismissCallback implements ResultCallback4<Void> {

    final GameListFragment fragment;

    /**
     * Passed unchanged to dismissAndRefresh on both outcomes.
     */
    final boolean flag;

    /**
     * Instantiates a new Dismiss callback.
     *
     * @param fragment the fragment
     * @param f        the f
     */
    DismissCallback(GameListFragment fragment, boolean f) {
        this.fragment = fragment;
        this.flag = f;
    }

    @Override
    public void onComplete(Void result) {
        handleComplete(result);
    }

    @Override
    public void onError(ErrorCode errorCode, String errorMessage) {
        // Failure is handled exactly like success, and the error code and message are ignored.
        GameListFragment.dismissAndRefresh(fragment, flag);
    }

    public void handleComplete(Void aVoid) {
        GameListFragment.dismissAndRefresh(fragment, flag);
    }

}
