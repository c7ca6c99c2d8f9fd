/*
 * Wraps a result callback so that a successful step first marks ads enabled on the deals tab
 * request and then completes the wrapped callback with null; errors go straight through.
 */
package com.meldelix.hanging;

class ChainedCompletionListener implements ResultCallback4 {
    final ResultCallback4 finalAction;
    final DealsTabRequest gameListFragment;

    ChainedCompletionListener(DealsTabRequest gameListViewHelper, ResultCallback4 finalAction) {
        this.gameListFragment = gameListViewHelper;
        this.finalAction = finalAction;
    }

    @Override
    public void onComplete(Object result) {
        Void typedResult = (Void)result;
        handleComplete(typedResult);
    }

    /**
     * Errors are passed on to finalAction.
     */
    @Override
    public void onError(ErrorCode code, String message) {
        finalAction.onError(code, message);
    }

    /**
     * The incoming result is unused; finalAction always receives null.
     */
    public void handleComplete(Void result) {
        gameListFragment.onAdsEnabledChanged(true);
        finalAction.onComplete(null);
    }
}
