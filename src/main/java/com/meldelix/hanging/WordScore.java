/*
 * Serializable pair of a word and its points; toString gives, for example, "CAT for 5 points".
 */
package com.meldelix.hanging;

import java.io.Serializable;

public class WordScore implements Serializable {
    private CharSequence word;
    private int points;
    /**
     * These are shared by every instance, and as static fields they are not serialized.
     */
    private static int minLength = 4, maxLength = 8;

    public CharSequence getWord() {
        return word;
    }

    @Override
    public String toString() {
        return word + " for " + points + " points";
    }
}
