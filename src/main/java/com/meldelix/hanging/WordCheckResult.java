package com.meldelix.hanging;

/**
 * This enumeration type will show the outcomes of a word check result.
 */
public enum WordCheckResult {
    /** The word is valid. */
    Valid,

    /** The word is not in the dictionary. */
    NotInDictionary,

    /** The word is blank. */
    Blank,

    /** The word does not start from the left. */
    DoesNotStartFromLeft,

    /** The word has gaps. */
    HasGaps,

    /** The word is too short. */
    WordTooShort
}
