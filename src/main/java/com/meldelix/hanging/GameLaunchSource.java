/*
 * Ten named launch sources; the enum carries no fields or behaviour of its own.
 */
package com.meldelix.hanging;

public enum GameLaunchSource {

    GameId,
    FromChatNotif,
    FromMoveNotif,
    FromWidget,
    FromNotif,
    FromNudge,
    FromPNBlast,
    FromLocalNotif,
    FromLocalNotifCategory,
    ChatDefer;
}
