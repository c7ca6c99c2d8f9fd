package com.meldelix.hanging;

import android.view.View;

/**
 * <p>Wraps a {@link android.view.View.OnClickListener} and performs an additional
 * action of tracking the click as an "exit".</p>
 *
 */
class ExitTrackingClickListener implements View.OnClickListener {

    //------------------------
    // INSTANCE VARIABLES
    
    final TutorialDialog owner;
    /**
     * May be null; the click is then only tracked as an exit.
     */
    final View.OnClickListener delegate;
    
    //------------------------
    // INITIALIZATION
    
    ExitTrackingClickListener(TutorialDialog owner, View.OnClickListener delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }
    
    //------------------------
    // EVENTS
    
    @Override
    public void onClick(View v) {
        // Track the exit value
        owner.trackAction("exit");
        
        // If we have a delegate, let it perform the click.
        if (delegate != null) {
            delegate.onClick(v);
        }
    }

}
