/*
 * Each constant is a HashMap key in ActivityRegistry, where it maps to at most one Activity class.
 * Most keys also have named accessors there. Leaderboard and LeaderDetails are reached only
 * through getActivityClass and setActivityClass.
 */
package com.meldelix.hanging;

/**
 * Key type for mapping Activity Classes in the ActivityRegistry
 */
public enum ActivityKey {

    /**
     * Main is the key read and written by getMainActivity and setMainActivity.
     */
    Main,
    GameEntry,
    Game,

    Chat,
    Login,
    Customize,
    CoinStore,
    Options,
    Settings,
    UserAccountSettings,
    Twitter,
    CreateGames,
    Help,
    TermsOfService,
    UserAccountSupport,
    Website,
    SearchUser,
    ContactList,
    GameList,
    FacebookContacts,
    GwfSync,
    Store,
    Leaderboard,
    LeaderDetails,
    GenericWebActivity,
    LapsedUserActivity,
    NPSSurvey,
    FTUE
}
