/*
 * Unit checks of the round rules that need no game server. One test reads words from the app's
 * dictionary. The other three drive a fresh GuessTray through setWord, guessLetter and the
 * lifeline calls, then read its counters back, so strikes and guessed letters carry over only
 * within one test.
 */
package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules a round rests on: the builder's word check and the guesser's strikes, win, loss and lifelines. */
@RunWith(RobolectricTestRunner.class)
public class GuessRulesTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Test
    public void builtWordsAreCheckedAgainstTheDictionaryOfTheirFirstLetter() {
        WordDictionary dictionary = WordDictionary.getInstance();
        // init must run with the application context before isValidWord; "Apple" passing shows the
        // lookup ignores the capital.
        dictionary.init(RuntimeEnvironment.getApplication());

        assertTrue(dictionary.isValidWord("Apple"));
        assertTrue(dictionary.isValidWord("zebra"));
        assertFalse(dictionary.isValidWord("qzxvw"));
    }

    @Test
    public void theLastVowelIsFreeAndTheRoundIsWonWhenEveryLetterIsFound() {
        GuessTray tray = new GuessTray();
        tray.setWord("PIANO");

        // The allowance depends on the word: five-letter PIANO gets 7, while nine-letter BRAVADOES
        // below gets 3.
        assertEquals(7, tray.getStrikesAllowed());
        assertEquals(Set.of('O'), tray.getGuessedLetters());
        // A wrong letter returns false and costs a strike. Repeating it returns true and the
        // strike count stays at 1, so a repeat is not charged again.
        assertFalse(tray.guessLetter('Z'));
        assertTrue(tray.guessLetter('Z'));
        assertEquals(1, tray.getStrikes());
        for (char c : "PIAN".toCharArray()) {
            assertTrue(tray.guessLetter(c));
        }
        assertTrue(tray.isDoneGuessing());
        assertTrue(tray.isGuessedSuccessfully());
    }

    @Test
    public void theRoundIsLostWhenTheStrikesReachTheAllowance() {
        GuessTray tray = new GuessTray();
        tray.setWord("BRAVADOES");

        assertEquals(3, tray.getStrikesAllowed());
        tray.guessLetter('X');
        tray.guessLetter('Q');
        assertFalse(tray.isDoneGuessing());
        tray.guessLetter('Z');
        assertTrue(tray.isDoneGuessing());
        assertFalse(tray.isGuessedSuccessfully());
    }

    @Test
    public void lifelinesOfferLettersOrTakeBackAStrike() {
        GuessTray tray = new GuessTray();
        tray.setWord("CAT");

        // With no strikes yet, Revive has nothing to take back.
        assertFalse(tray.canUseLifeLine(LifeLine.Revive));
        tray.useLifeLine(LifeLine.Suspects);
        Set<Character> suspects = tray.getLifeLineLetters();
        assertEquals(4, suspects.size());
        // A is already given as the free last vowel, so C and T are the hidden letters, and
        // exactly one of the four suspects is one of them.
        assertEquals(1, suspects.stream().filter(c -> c == 'C' || c == 'T').count());

        tray.useLifeLine(LifeLine.Extinguish);
        assertEquals(5, tray.getLifeLineLetters().size());
        for (char c : tray.getLifeLineLetters()) {
            assertFalse("CAT".indexOf(c) >= 0);
        }

        tray.guessLetter('X');
        assertTrue(tray.canUseLifeLine(LifeLine.Revive));
        tray.useLifeLine(LifeLine.Revive);
        assertEquals(0, tray.getStrikes());
        // countStrikes works from a word and a guess list alone: X is the one miss and Revive
        // cancels it, giving 0.
        assertEquals(0, GuessTray.countStrikes("CAT", new Character[] {'X', 'C'}, LifeLine.Revive));
    }
}
