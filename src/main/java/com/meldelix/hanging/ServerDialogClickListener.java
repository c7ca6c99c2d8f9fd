/*
 * Shared click handler for the three server-dialog buttons. It dismisses the fragment and reports
 * the server button that matches the clicked view's id to the fragment's listener.
 */
package com.meldelix.hanging;

import android.view.View;

class ServerDialogClickListener implements View.OnClickListener {
	final CustomServerDialogFragment outer;
	ServerDialogClickListener(CustomServerDialogFragment outer) {
		this.outer = outer;
	}
	@Override
	public void onClick(View v) {
        final int id = v.getId();
        // The listener is fetched before dismissFragment removes the fragment. A view id other
        // than the three buttons reports nothing.
        final ServerDialogButtonListener listener = outer.getListener();
        outer.dismissFragment();
        if (listener != null) {
            if (id == ViewIds.button_bottom) {
                listener.onButtonClicked(outer, outer.getServerDialog().getBottomButton());
            } else if (id == ViewIds.button_middle) {
                listener.onButtonClicked(outer, outer.getServerDialog().getMiddleButton());
            } else if (id == ViewIds.button_top) {
                listener.onButtonClicked(outer, outer.getServerDialog().getTopButton());
            }
        }
    }
}
