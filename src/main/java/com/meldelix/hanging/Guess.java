/*
 * Serializable record of one guess, holding the guessed text and whether it was right. toString
 * renders it as text plus a flag, e.g. A[Y] or Q[N].
 */
package com.meldelix.hanging;

import java.io.Serializable;

public class Guess implements Serializable {
    private CharSequence text;
    private boolean correct;

    public CharSequence getText() {
        return text;
    }

    public boolean isCorrect() {
        return correct;
    }

    @Override
    public String toString() {
        return text + "[" + (isCorrect() ? "Y" : "N") + "]";
    }
}
