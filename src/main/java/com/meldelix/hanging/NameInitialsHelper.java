package com.meldelix.hanging;

/**
 * The letter tile shown in place of a player's picture: the first letter of the name and that
 * letter's points. W is the welcome tile, QuestionMark the tile of an unknown player.
 */
public enum NameInitialsHelper {
    A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T, U, V, W, X, Y, Z,
    QuestionMark;

    /**
     * The letter shown on the tile.
     */
    public String getLetter() {
        return this == QuestionMark ? "?" : name();
    }

    /**
     * The points shown on the tile.
     */
    public String getValue() {
        return this == QuestionMark ? "?" : String.valueOf(Letter.valueOf(name()).getPoints());
    }

    /**
     * The tile of the name's first letter, or null when the name does not start with a letter
     * from A to Z.
     */
    public static NameInitialsHelper fromName(String name) {
        if (name == null || name.length() == 0) {
            return null;
        }
        final char first = Character.toUpperCase(name.charAt(0));
        if (first < 'A' || first > 'Z') {
            return null;
        }
        return values()[first - 'A'];
    }

    /**
     * Like fromName, but QuestionMark when the name gives no letter.
     */
    public static NameInitialsHelper fromDisplayName(String name) {
        final NameInitialsHelper initials = fromName(name);
        return initials != null ? initials : QuestionMark;
    }
}
