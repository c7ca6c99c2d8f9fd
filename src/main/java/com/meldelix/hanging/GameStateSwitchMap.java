/*
 * Builds two lookup tables, filled once when the class loads, that turn an enum constant's ordinal
 * into a fixed case number starting at 1. One table covers WFGame display states and the other
 * custom server dialog button types. Because the numbers are keyed by ordinal(), they stay the
 * same even if the enum's constants are reordered. Each table is sized to its enum's value count,
 * so every ordinal is a valid index.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFCustomServerDialog;
import com.meldelix.wfframework.datamodel.WFGame;

/**
 * Switch maps for game display states and custom server dialog button types.
 */
class GameStateSwitchMap {

    /**
     * The entry at a display state's ordinal holds its case number, from 1 for YourMove to 12 for
     * Draw. An entry left unset stays 0, which matches none of those numbers.
     */
    static final int[] $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState = new int[WFGame.WFGameDisplayState.values().length];

    /**
     * Declared without an initializer; the static block assigns it after the display-state table
     * is filled.
     */
    static final int[] $SwitchMap$com$meldelix$wfframework$datamodel$WFCustomServerDialog$WFCustomServerDialogButton$ButtonType;

    static {
        // Each assignment has its own try, so a constant missing from the enum at run time raises
        // NoSuchFieldError for that entry alone. The error is swallowed, the entry stays 0, and
        // the rest of the table is still filled.
        try {
            // For example, if YourMove's ordinal is 0, index 0 receives 1, and a switch reading
            // this table at state.ordinal() takes case 1.
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.YourMove.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.Matchmaking.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.TheirMove.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.OutOfSync.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.TheyWon.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.YouWon.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.TheyResigned.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.YouResigned.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.DeclinedInvite.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            // Unknown and Hidden get their own nonzero numbers, 10 and 11, so they are told apart
            // from a slot that was never filled.
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.Unknown.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.Hidden.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.Draw.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        // Sized from ButtonType.values().length so all assigned ordinals fall inside. Case numbers
        // run from 1 for BROWSER_VIEW to 7 for NONE.
        $SwitchMap$com$meldelix$wfframework$datamodel$WFCustomServerDialog$WFCustomServerDialogButton$ButtonType = new int[WFCustomServerDialog.WFCustomServerDialogButton.ButtonType.values().length];
        // Same per-entry try pattern as above: a button type absent at run time leaves its slot at
        // 0 instead of stopping the class from loading.
        try {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFCustomServerDialog$WFCustomServerDialogButton$ButtonType[WFCustomServerDialog.WFCustomServerDialogButton.ButtonType.BROWSER_VIEW.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFCustomServerDialog$WFCustomServerDialogButton$ButtonType[WFCustomServerDialog.WFCustomServerDialogButton.ButtonType.OPEN_URL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFCustomServerDialog$WFCustomServerDialogButton$ButtonType[WFCustomServerDialog.WFCustomServerDialogButton.ButtonType.OPEN_FB_FRIENDS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFCustomServerDialog$WFCustomServerDialogButton$ButtonType[WFCustomServerDialog.WFCustomServerDialogButton.ButtonType.SILENT_URL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFCustomServerDialog$WFCustomServerDialogButton$ButtonType[WFCustomServerDialog.WFCustomServerDialogButton.ButtonType.PLAY_OR_INSTALL_URL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$meldelix$wfframework$datamodel$WFCustomServerDialog$WFCustomServerDialogButton$ButtonType[WFCustomServerDialog.WFCustomServerDialogButton.ButtonType.COLLECT_REWARD.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            // NONE still gets the nonzero number 7, so it differs from an unfilled slot.
            $SwitchMap$com$meldelix$wfframework$datamodel$WFCustomServerDialog$WFCustomServerDialogButton$ButtonType[WFCustomServerDialog.WFCustomServerDialogButton.ButtonType.NONE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
