/*
 * Posted by showGameStarted. It shows gameFlow's rematch dialog under the CreatePrompt id, whose
 * answers reach gameFlow.onRematchYes or onRematchNo.
 */
package com.meldelix.hanging;

class CreateGamePromptRunnable implements Runnable {
    final AbstractGameFragment gameFragment;

    CreateGamePromptRunnable(AbstractGameFragment gameFragment) {
        this.gameFragment = gameFragment;
    }

    @Override
    public void run() {
        gameFragment.showDialog(gameFragment.gameFlow.buildRematchDialog(gameFragment.getActivity(), TextKey.WFGameFragment_CreateGamePrompt.ordinal()));
    }
}
