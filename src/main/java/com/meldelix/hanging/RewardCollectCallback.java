/*
 * After a reward is collected, a positive slot value is reported to missions as a coins consume
 * event carrying that value, and then the game view refreshes. An error skips both steps.
 */
package com.meldelix.hanging;

class RewardCollectCallback implements ResultCallback4<Void> {
    final GameFragment fragment;
    final LifeLineRecord lifeLine;

    RewardCollectCallback(GameFragment fragment, LifeLineRecord lifeLine) {
        this.fragment = fragment;
        this.lifeLine = lifeLine;
    }

    @Override
    public void onComplete(Void data) {
        onRewardCollected(data);
    }

    @Override
    public void onError(ErrorCode error, String message) {
    }

    public void onRewardCollected(Void data) {
        if (this.lifeLine.getSlot() > 0) {
            ServiceLocator2.getMissionProvider().updateMissions(this.fragment.getActivity(), ConsumeCondition.createConsumeEvent("coins", this.lifeLine.getSlot()), this.fragment);
        }
        this.fragment.getGameView().refresh();
    }
}
