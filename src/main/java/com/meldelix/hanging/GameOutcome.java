/*
 * Lists game results by side, including draw, resign, decline and out-of-sync cases.
 */
package com.meldelix.hanging;

public enum GameOutcome {
    Draw,
    YouWon,
    TheyWon,
    YouResigned,
    TheyResigned,
    YouDeclined,
    TheyDeclined,
    OutOfSync
}
