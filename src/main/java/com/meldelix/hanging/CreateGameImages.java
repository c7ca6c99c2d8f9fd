/*
 * Keys for the game-creation method icons, plus two text-style entries that are also typed as
 * ImageKey.
 */
package com.meldelix.hanging;

public enum CreateGameImages implements ImageKey {

    CreateByUsernameIcon,
    CreateByPassAndPlayIcon,
    CreateByRandomOpponentIcon,
    CreateByFacebookIcon,
    CreateByContactListIcon,
    TextStyleTitle,
    TextStyleDescription

}
