/*
 * Runs a roulette animation on a WordRack in two phases. First a double-letter marker hops from
 * slot to slot with growing delays. Then the slot where it stopped cycles through bonus states. A
 * Timer2 registered on the board calls back through TimerTickListener into tick. Each tick does
 * one step and restarts the timer with the next delay. start must be called once to play the sound
 * and take the first step, and a negative delay ends the chain with a closing sound.
 */
package com.meldelix.hanging;

class BonusTileAnimator {
    final WordRack board;
    private int tileIndex;
    private int bonusIndex;
    private float letterStep;
    private float wordStep;
    private final float letterStepSize;
    private final float wordStepSize;
    private final TimerListener ticker;
    private final Timer2 timer;
    private int letterSteps, wordSteps;

    public BonusTileAnimator(WordRack board) {
        this.board = board;

        tileIndex = 0;
        bonusIndex = 0;
        letterStep = 0.033f;
        wordStep = 0.05f;

        ticker = new TimerTickListener(this);
        timer = new Timer2(Float.MIN_VALUE, false, ticker);
        board.addTimer(timer);

        // The letter bonus runs past the selected index plus 8 slots, with 8 more when the selection is below 4.
        int extraTwo = board.selectedIndex < 4 ? 8 : 0;
        letterSteps = board.selectedIndex + 8 + extraTwo;
        // Delays grow by this amount on each hop, starting from 0.033, so the n-1 delays sum to
        // (n-1)*1.5/n. For example, selectedIndex 2 gives n = 18, a step of about 0.0056 and a
        // total of about 1.42.
        letterStepSize = (2 * (1.5f/letterSteps - 0.033f)) / letterSteps;

        wordSteps = 8 + SquareBonus.fromBonus(board.bonusType).getMultiplierBonus();
        // The word phase has the same shape, starting from 0.05. DOUBLE_WORD gives 8 + 2 = 10
        // cycles and a step of 2*(0.15-0.05)/10 = 0.02.
        wordStepSize = (2 * (1.5f/wordSteps - 0.05f)) / wordSteps;
    }

    public void start() {
        SoundPlayer.getInstance3().playEffect(AnalyticsEvent.ROULETTE);
        tick();
    }

    final void tick() {
 
        // The letter phase runs until letterSteps reaches zero, and every later tick goes to the
        // word phase.
        float nextAnimation = letterSteps > 0 ? advanceLetterBonus() : advanceWordBonus();

        if (nextAnimation >= 0) {
            timer.setInterval(nextAnimation);
            timer.start();
        } else {
            SoundPlayer.getInstance3().playEffect(AnalyticsEvent.ROULETTE_PING);
        }
    }
 
    private float advanceLetterBonus() {
        // Clears the current slot and marks the next one, wrapping from the last slot back to 0.
        // The final hop returns wordStep, so the word phase begins after 0.05.
        board.resetSlot(tileIndex);
        tileIndex++;
        tileIndex %= board.getSlotCount();
        board.setSlotState(tileIndex, SquareBonus.DOUBLE_LETTER);
        letterSteps--;

        return letterSteps > 0 ? (letterStep += letterStepSize) : wordStep;
    }

    private float advanceWordBonus() {
        bonusIndex++;
        bonusIndex %= TileBonus.values().length;
        // Cycles bonusIndex modulo the TileBonus count and shows fromCode's state on the slot
        // where the hops stopped. The last cycle returns negative infinity, which stops the timer
        // chain.
        board.setSlotState(tileIndex, SquareBonus.fromCode(bonusIndex));
        wordSteps--;

        return wordSteps > 0 ? (wordStep += wordStepSize) : Float.NEGATIVE_INFINITY;
    }
}
