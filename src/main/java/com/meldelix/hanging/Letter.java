package com.meldelix.hanging;

/**
 * A tile letter and its points. BLANK is the blank tile, worth nothing.
 */
public enum Letter {
    A('A', 1), B('B', 4), C('C', 4), D('D', 2), E('E', 1),
    F('F', 4), G('G', 3), H('H', 3), I('I', 1), J('J', 10),
    K('K', 5), L('L', 2), M('M', 4), N('N', 2), O('O', 1),
    P('P', 4), Q('Q', 10), R('R', 1), S('S', 1), T('T', 1),
    U('U', 2), V('V', 5), W('W', 4), X('X', 8), Y('Y', 3),
    Z('Z', 10),
    BLANK(' ', 0);

    private final char character;
    private final int points;

    Letter(char character, int points) {
        this.character = character;
        this.points = points;
    }

    public Character getChar() {
        return character;
    }

    public int getPoints() {
        return points;
    }

    /**
     * The letter of this character, in either case; BLANK for anything that is not A to Z.
     */
    public static Letter fromChar(char c) {
        final char upper = Character.toUpperCase(c);
        if (upper >= 'A' && upper <= 'Z') {
            return values()[upper - 'A'];
        }
        return BLANK;
    }
}
