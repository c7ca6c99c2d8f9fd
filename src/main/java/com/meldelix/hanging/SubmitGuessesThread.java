/*
 * On a worker thread, records the player's letter guesses in the current game as one move, with
 * the text built as the prefix, then "||", then each guess in iteration order, all lowercased. If
 * applying that move returns an outcome other than null or OutOfSync, the thread appends a
 * follow-up move carrying the other player's user id, chosen by who won, resigned or declined. It
 * then optionally submits the game from this same thread.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.datamodel.WFMove;

import java.util.Collection;

class SubmitGuessesThread extends Thread {
    final HangingGameManager controller;
    final String prefix;
    final Collection guesses;
    final LifeLine lifelineType;
    final int lifelineCount;
    final boolean notifyWhenDone;

    SubmitGuessesThread(HangingGameManager controller, String prefix, Collection guesses,
            LifeLine lifelineType, int lifelineCount, boolean notifyWhenDone) {
        this.controller = controller;
        this.prefix = prefix;
        this.guesses = guesses;
        this.lifelineType = lifelineType;
        this.lifelineCount = lifelineCount;
        this.notifyWhenDone = notifyWhenDone;
    }

    @Override
    public void run() {
        long gameID = controller.getCurrentGameId();
        // An id of -1 means there is no current game, and nothing is recorded or submitted.
        if (gameID != -1) {
            WFGame wfGame = ServiceLocator2.getDataStore().getGame(gameID);
            long actingUserID = controller.getCurrentUser().getUserId();

            // In a pass-and-play game on the opponent's turn, the opponent is recorded as the
            // actor.
            if (wfGame.isPassAndPlay() && wfGame.isTheirTurn()) {
                actingUserID = wfGame.getOpponentId();
            }

            WFMove lastMove = ServiceLocator2.getDataStore().getMove(gameID);
            // With no stored move the index is 0. Otherwise it is one past the last stored index,
            // so 6 follows 5.
            int moveIndex = (lastMove != null) ? lastMove.getMoveIndex() + 1 : 0;

            // Prefix "word" with guesses 'E' and 'x' gives "word||ex" after lowercasing. The raw
            // collection is cast per element, so an element that is not a Character throws
            // ClassCastException.
            StringBuilder buffer = new StringBuilder(prefix);
            buffer.append("||");
            for (Character guess : (Collection<Character>) guesses) {
                buffer.append(guess);
            }

            // -1 marks that no lifeline was used. Otherwise the enum ordinal is passed.
            int lifelineArgs = (lifelineType == null) ? -1 : lifelineType.ordinal();

            // The random long is cast to int, which keeps only its low 32 bits.
            GameOutcome result = controller.applyNewMove(gameID, actingUserID, moveIndex,
                    103, (int) controller.getCurrentGame().getRandom().nextLong(),
                    lifelineCount, lifelineArgs, 0, buffer.toString().toLowerCase(), 0, null);

            if (result != null && !result.equals(GameOutcome.OutOfSync)) {

                // A win by us, or a resignation or decline by the opponent, picks the second
                // player's id. The mirror outcomes pick the first player's id. Any other outcome
                // leaves 0.
                long otherUserID = 0;
                if (result.equals(GameOutcome.YouWon)
                        || result.equals(GameOutcome.TheyResigned)
                        || result.equals(GameOutcome.TheyDeclined)) {
                    otherUserID = controller.getCurrentGame().getSecondPlayer().getUserId();
                } else if (result.equals(GameOutcome.TheyWon)
                        || result.equals(GameOutcome.YouResigned)
                        || result.equals(GameOutcome.YouDeclined)) {
                    otherUserID = controller.getCurrentGame().getFirstPlayer().getUserId();
                }

                // The follow-up takes the next index after the guess move, carries the chosen user
                // id in the data slot and has empty text.
                controller.applyNewMove(gameID, actingUserID, moveIndex + 1,
                        100, (int) otherUserID, 0, 0, 0, "", 0, null);
            }

            if (notifyWhenDone) {
                // Submission happens even when the guess move returned null or OutOfSync.
                controller.submitMove(gameID, ThreadMode2.CurrentThread);
            }
        }
    }
}
