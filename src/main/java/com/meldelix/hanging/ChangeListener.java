/*
 * A callback with no arguments, fired by ObservableSprite when it moves.
 */
package com.meldelix.hanging;

public interface ChangeListener {
	void onChanged();
}
