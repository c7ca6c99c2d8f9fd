/*
 * Keys for main-menu button icons, game-list row icon backgrounds per game state, the
 * suggested-friend icon and a promo badge. It also holds text styles for list rows, including
 * searching variants, all typed as ImageKey.
 */
package com.meldelix.hanging;

public enum MainMenuImages implements ImageKey {

    SettingsButtonIcon,
    FacebookButtonIcon,
    FacebookButtonIconBadge,
    TwitterButtonIcon,
    HelpButtonIcon,
    LogoutButtonIcon,
    DeleteGameButton,
    CreateGameButton,
    CreateGameBarButton,
    ListIconBackgroundFacebookGame,
    ListIconBackgroundCorruptedGame,
    ListIconBackgroundActive,
    ListIconBackgroundFinished,
    ListIconSuggestedFriend,
    XPromoBadge,
    TextStyleDisplayString,
    TextStyleStatusMessage,
    TextStyleDateString,
    TextStyleSearchingDisplayString,
    TextStyleSearchingStatusMessage

}
