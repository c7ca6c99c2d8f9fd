/*
 * Touch handler bound at construction to one UnknownEditText field.
 */
package com.meldelix.hanging;

import android.view.MotionEvent;
import android.view.View;

import com.meldelix.wfframework.ui.general.UnknownEditText;

// Clears the text on touch while UnknownEditText.isKnown is false.
public class ClearTextOnTouchListener implements View.OnTouchListener {

	final UnknownEditText text;

	public ClearTextOnTouchListener(UnknownEditText text) {
		this.text = text;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        if (!UnknownEditText.isKnown(text)) {
            text.setText("");
        }
		// Returning false leaves the event unconsumed, so the view still processes the touch
		// itself.
		return false;
	}

}
