package com.meldelix.hanging;

/**
 * Ordinals serve as dialog ids, so reordering these changes the ids matched in onDialogPositive.
 */
public enum RecentOpponentsDialogId {
    CreateGame,
    CreateGamePrompt,
    StartGamePrompt,
    Error,
    Progress
}
