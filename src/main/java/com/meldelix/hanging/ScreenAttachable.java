/*
 * Game list listener that can also be attached to a game list fragment.
 */
package com.meldelix.hanging;

public interface ScreenAttachable extends GameListListener {
    void attachTo(GameListFragment fragment);
}
