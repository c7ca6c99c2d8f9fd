/*
 * Delayed task posted by NudgeCallback. It sets the row's nudge state back to NoNudge and hides
 * the checkmark, so the next bind can offer the nudge button again.
 */
package com.meldelix.hanging;

import android.view.View;

class NudgeResetRunnable implements Runnable
{
    final NudgeCallback callback;

    NudgeResetRunnable(NudgeCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void run()
    {
        this.callback.holder.adapter.nudgeStates.put(this.callback.holder.position, NudgeState.NoNudge);
        this.callback.holder.checkmarkView.setVisibility(View.INVISIBLE);
    }
}
