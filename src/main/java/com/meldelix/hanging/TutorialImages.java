/*
 * Image keys for the tutorial avatar, speech bubble, and the okay and no-more buttons.
 */
package com.meldelix.hanging;

public enum TutorialImages implements ImageKey{
    TutorialAvatar,
    TutorialSpeechBubble,
    TutorialOkay,
    TutorialNoMore
}
