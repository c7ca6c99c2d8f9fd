/*
 * Image keys for the two players' chat bubbles, the left and right bubble badges, and the send
 * button.
 */
package com.meldelix.hanging;

public enum ChatImages implements ImageKey {

    ChatBubblePlayer1,
    ChatBubblePlayer2,
    ChatBubbleBadgeLeft,
    ChatBubbleBadgeRight,
    ChatSendButton

}
