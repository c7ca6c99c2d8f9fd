/*
 * Receives the legacy database upgrade result and posts a done or failed runnable to the login
 * view, so the follow-up runs on the UI thread.
 */
package com.meldelix.hanging;

class UpgradeCallback implements ResultCallback4 {
    final EmailLoginFragment fragment;

    UpgradeCallback(EmailLoginFragment emailLoginFragment) {
        this.fragment = emailLoginFragment;
    }

    @Override
    public void onComplete(Object result) {
        Void typedResult = (Void)result;
        handleSuccess(typedResult);
    }

    @Override
    public void onError(ErrorCode code, String message) {
        fragment.loginView.post(new UpgradeFailedRunnable(this));
    }

    public void handleSuccess(Void result) {
        fragment.loginView.post(new UpgradeDoneRunnable(this));
    }
}
