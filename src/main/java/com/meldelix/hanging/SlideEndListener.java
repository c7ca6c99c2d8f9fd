/*
 * Ends the meld slide: it runs the next step, then takes the slide sprite off the rack.
 */
package com.meldelix.hanging;

class SlideEndListener implements TweenEventListener<Tweenable> {
   
    final WordRack owner;
    final Runnable onDone;
    
    SlideEndListener(WordRack owner, Runnable onDone) {
        this.owner = owner;
        this.onDone = onDone;
    }
    
    @Override
    public void onModifierStarted(TweenSource<Tweenable> modifier, Tweenable item) {
    }

    @Override
    public void onModifierFinished(TweenSource<Tweenable> modifier, Tweenable item) {
        // A null onDone only removes the sprite.
        if(onDone != null)
        	onDone.run();
        owner.removeChild(owner.slideSprite);
    }
    
}
