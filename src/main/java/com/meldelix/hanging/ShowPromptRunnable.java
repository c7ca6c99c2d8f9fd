package com.meldelix.hanging;

class ShowPromptRunnable implements Runnable {

    final GameListFragment fragment;

    /**
     * Instantiates a new Show prompt runnable.
     *
     * @param fragment the fragment
     */
    ShowPromptRunnable(GameListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Show dialog.
     */
    @Override
    public void run() {
        GamePresenter presenter = fragment.gameListPresenter;
        // The dialog id is an enum ordinal, so reordering TextKey changes it.
        BaseDialogFragment dialog = presenter.createDialog(fragment.getActivity(), TextKey.GameListFragment_CreateGamePrompt.ordinal());
        fragment.showDialog(dialog);
    }
}
