/*
 * Accepts every tween, switching off its auto-removal flag before accepting.
 */
package com.meldelix.hanging;

final class ReleaseFilter implements TweenFilter {
    @Override
    public boolean accept(TweenSource<Tweenable> source) {
        source.setAutoRemove(false);
        return true;
    }
}
