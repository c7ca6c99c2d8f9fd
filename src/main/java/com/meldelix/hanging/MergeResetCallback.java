package com.meldelix.hanging;

/**
 * The session was reset (Facebook disconnected) after a declined or failed account merge. Success
 * and failure both close the progress dialog and show the error that requestMerge kept, once.
 */
class MergeResetCallback implements ResultCallback4<Void> {
    final GameListFragment fragment;

    MergeResetCallback(GameListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(Void result) {
        finish();
    }

    @Override
    public void onError(ErrorCode errorCode, String message) {
        finish();
    }

    private void finish() {
        fragment.dismissDialog(TextKey.GameListFragment_Progress.ordinal());
        if (fragment.mergeTargetId != null && fragment.mergeRequestId != null) {
            fragment.showErrorDialog(fragment.mergeTargetId, fragment.mergeRequestId);
            fragment.mergeTargetId = null;
            fragment.mergeRequestId = null;
        }
    }
}
