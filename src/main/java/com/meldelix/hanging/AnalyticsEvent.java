package com.meldelix.hanging;

/**
 * Keys of the game's sound effects (HangingApplication registers a raw sound under each key it
 * has a sound for; playing a key with no sound registered plays nothing) and of the tracked
 * interactions. The keys stay below 900, which the framework's own sound events use. The
 * CORRECT_SEQUENCE and INCORRECT_SEQUENCE keys are consecutive, since the guess sounds are
 * found by counting back from the last one.
 */
public final class AnalyticsEvent {

    private AnalyticsEvent() {
    }

    public static final int MENU_OPEN = 1;
    public static final int MENU_CLOSE = 2;
    public static final int HISTORY_CORRECT = 3;
    public static final int HISTORY_INCORRECT = 4;
    public static final int BLOOP_SHUFFLE = 5;
    public static final int DROP_BLOOP = 6;
    public static final int PICKUP_BLOOP = 7;
    public static final int ROULETTE = 8;
    public static final int ROULETTE_PING = 9;
    public static final int CLICK = 10;
    public static final int BUY_POINTS = 11;
    public static final int USE_LIFELINE = 12;
    public static final int LIFELINE_SLIDE = 13;
    public static final int LIFELINE_BOUNCE = 14;
    public static final int GAME_WON = 15;
    public static final int GAME_LOST = 16;
    public static final int BALLOON_FLY_OFF = 17;
    public static final int SUBMIT_WORD_VALID = 18;
    public static final int SUBMIT_WORD_INVALID = 19;
    public static final int AVATAR_PICKER = 20;
    public static final int LEVEL_UP = 21;
    public static final int BG_LAVA = 22;
    public static final int SCORE_FLY_UP = 23;
    public static final int MULTIPLY_BADGE = 24;
    public static final int CORRECT_SEQUENCE_1 = 25;
    public static final int CORRECT_SEQUENCE_2 = 26;
    public static final int CORRECT_SEQUENCE_3 = 27;
    public static final int CORRECT_SEQUENCE_4 = 28;
    public static final int CORRECT_SEQUENCE_5 = 29;
    public static final int CORRECT_SEQUENCE_6 = 30;
    public static final int CORRECT_SEQUENCE_7 = 31;
    public static final int CORRECT_SEQUENCE_8 = 32;
    public static final int INCORRECT_SEQUENCE_1 = 33;
    public static final int INCORRECT_SEQUENCE_2 = 34;
    public static final int INCORRECT_SEQUENCE_3 = 35;
    public static final int INCORRECT_SEQUENCE_4 = 36;
    public static final int INCORRECT_SEQUENCE_5 = 37;
    public static final int INCORRECT_SEQUENCE_6 = 38;
    public static final int INCORRECT_SEQUENCE_7 = 39;
    public static final int INCORRECT_SEQUENCE_8_NO_BALLOON = 40;
    public static final int ENTER_MISSIONS = 41;
    public static final int LEVEL_UP_MISSIONS = 42;
    public static final int MISSION_COMPLETE_POPUP = 43;
    public static final int MENU_CLICK = 44;
    public static final int BUTTON_CLICK = 45;
    public static final int SELECT = 46;
    public static final int DIALOG_SHOWN = 47;
    public static final int INSUFFICIENT_COINS = 48;
    public static final int LEVEL_UP_SHOP = 49;
    public static final int SUCCESS = 50;
    public static final int FAILURE = 51;
    public static final int storeOpened = 52;
    public static final int gameIntro = 53;
    public static final int replayIntro = 54;
    public static final int SHOW_HISTORY = 55;
    public static final int HIDE_HISTORY = 56;
    public static final int GAME_LIST_INTERACTION = 57;

    /** The store build this program is made for. */
    public static final StoreVariant DEFAULT_STORE_VARIANT = StoreVariant.GooglePlayStoreFree;
}
