package com.meldelix.hanging;

import android.widget.Toast;

class ToastRunnable implements Runnable {

    final GameListFragment fragment;

    final String str;

    /**
     * Instantiates a new Toast runnable.
     *
     * @param fragment the fragment
     * @param str      the str
     */
    ToastRunnable(GameListFragment fragment, String str) {
        this.fragment = fragment;
        this.str = str;
    }

    /**
     * Show output.
     */
    @Override
    public void run() {
        // The context is read when the runnable runs, not when it is created.
        Toast.makeText(fragment.getContext(), str, Toast.LENGTH_SHORT).show();
    }
}
