/*
 * Callback for a nudge request started by NudgeClickListener. On success it logs an analytics
 * event, records the checkmark state for the row, swaps the spinner for a checkmark, and schedules
 * a reset five seconds later.
 */
package com.meldelix.hanging;

import android.view.View;

class NudgeCallback implements ResultCallback4<Void> {

    final NudgeClickListener holder;

    NudgeCallback(NudgeClickListener holder)
    {
        this.holder = holder;
    }

    @Override
    public void onComplete(Void value)
    {
        onNudgeSent(value);
    }

    @Override
    public void onError(ErrorCode errorCode, String error)
    {
    }

    public void onNudgeSent(Void value) {
        ServiceLocator.getAnalytics().logSessionEventWithTag("game_actions",
                "send_nudge", "game_list", null, null, null,
                null, null, false);

        // The state is kept in the adapter, so rebinding this row redraws the checkmark instead of
        // the button.
        this.holder.adapter.nudgeStates.put(this.holder.position, NudgeState.NudgeCheckmark);
        this.holder.checkmarkView.setVisibility(View.VISIBLE);
        this.holder.progressBar.setVisibility(View.INVISIBLE);
        // after 5 seconds reset the nudge state and hide the checkmark
        this.holder.checkmarkView.postDelayed(new NudgeResetRunnable(this), 5000);
    }
}
