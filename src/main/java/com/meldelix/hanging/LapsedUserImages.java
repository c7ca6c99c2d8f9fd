/*
 * Keys for the lapsed-user screen's frame, icon, buttons, checkbox and plus image, plus several
 * text-style entries also typed as ImageKey.
 */
package com.meldelix.hanging;

public enum LapsedUserImages implements ImageKey {

    LapsedUserBackgroundFrame,
    LapsedUserIconImage,
    LapsedUserCloseButton,
    LapsedUserStartButton,
    LapsedUserCheckBox,
    LapsedUserTextStyleStartButton,
    LapsedUserStartPlusImage,
    LapsedUserTextStyleHeading,
    LapsedUserTextStyleBody,
    LapsedUserTextStylePlayWith,
    LapsedUserTextStylePlayedSince,

}
