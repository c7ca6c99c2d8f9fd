/*
 * Stages of a row's nudge control, stored per position by NudgeGamesListAdapter.
 */
package com.meldelix.hanging;

enum NudgeState
{
    NoNudge,
    CanNudge,
    NudgeInProgress,
    NudgeCheckmark
}
