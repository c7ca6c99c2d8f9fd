package com.prisadex.advertising;

import android.view.View;

/**
 * A clicklistener attached to {@link com.prisadex.advertising.AdDialog}'s
 * clickable controls.
 */
final class AdClickListener implements View.OnClickListener {

    private AdDialog dialog;

    /**
     * Attach to a dialog.
     * 
     * @param owner
     */
    AdClickListener(final AdDialog owner) {
        this.dialog = owner;
    }

    /**
     * Do the right thing when a button is clicked.
     */
    public final void onClick(final View v) {
        switch (v.getId()) {
        case 296:
            if (!this.dialog.cancelable) {
                this.dialog.dismiss();
            }
            break;
        case 297:
            this.dialog.webView.reload();
            break;
        case 304:
            this.dialog.webView.goBack();
            break;
        case 305:
            this.dialog.webView.goForward();
            break;
        default:
            break;
        }
    }

}
