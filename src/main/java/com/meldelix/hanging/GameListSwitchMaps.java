/*
 * Builds two tables that turn an enum constant's ordinal into a small case number: one for
 * WFGame.WFGameDisplayState and one for GameListCellType. Each table is sized from its enum's
 * values() and filled once in the static initializer when the class is first used. Case numbers
 * follow the order of listing, starting at 1, and are unrelated to the ordinals. A slot for a
 * constant that is not listed, or whose lookup failed, stays 0, which matches no case number.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFGame;

class GameListSwitchMaps
{
  /**
   * Indexed by WFGameDisplayState ordinal and holds 1 to 12 for the twelve constants assigned
   * below. For example, Matchmaking maps to 2 whatever its ordinal is.
   */
  static final int[] $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState = new int[WFGame.WFGameDisplayState.values().length];
  /**
   * Indexed by GameListCellType ordinal and filled with 1 to 30 below; it is declared blank and
   * assigned exactly once in the static block.
   */
  static final int[] $SwitchMap$com$meldelix$hanging$GameListCellType;

  static {
    // The JVM runs this block once under its class-initialization lock, so readers see fully
    // filled tables. Each assignment sits in its own try: a constant absent from the enum at run
    // time throws NoSuchFieldError for that slot only. The error is swallowed, that slot stays 0,
    // and the remaining constants are still mapped.
    try {
      $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.YourMove.ordinal()] = 1;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.Matchmaking.ordinal()] = 2;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.TheirMove.ordinal()] = 3;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.TheyResigned.ordinal()] = 4;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.YouWon.ordinal()] = 5;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.YouResigned.ordinal()] = 6;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.TheyWon.ordinal()] = 7;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.DeclinedInvite.ordinal()] = 8;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.OutOfSync.ordinal()] = 9;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.Draw.ordinal()] = 10;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      // Unknown and Hidden get their own numbers, so they stay distinct from unlisted constants,
      // which read 0.
      $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.Unknown.ordinal()] = 11;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$wfframework$datamodel$WFGame$WFGameDisplayState[WFGame.WFGameDisplayState.Hidden.ordinal()] = 12;
    }
    catch( NoSuchFieldError e ) {
    }
    // Sized from GameListCellType.values() so every ordinal has a slot; a constant added to the
    // enum but not listed here reads as 0.
    $SwitchMap$com$meldelix$hanging$GameListCellType = new int[GameListCellType.values().length];
    try {
      // Uses the same guarded assignment per constant, numbered in listing order from
      // CustomDialogHeader at 1 to InlineXpromo at 30.
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.CustomDialogHeader.ordinal()] = 1;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.Welcome.ordinal()] = 2;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.CreateGameHeader.ordinal()] = 3;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.SettingsButton.ordinal()] = 4;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.FacebookButton.ordinal()] = 5;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.TwitterButton.ordinal()] = 6;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.MFSInvite.ordinal()] = 7;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.OOSGame.ordinal()] = 8;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.YouDeclinedGame.ordinal()] = 9;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.DeclinedYouGame.ordinal()] = 10;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.YouTiedGame.ordinal()] = 11;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.YourMoveGame.ordinal()] = 12;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.TheirMoveGame.ordinal()] = 13;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.YouBeatGame.ordinal()] = 14;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.BeatYouGame.ordinal()] = 15;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.SuggestedFriend.ordinal()] = 16;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.StoreCell.ordinal()] = 17;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      // This is the GameListCellType constant Hidden, separate from the display state Hidden
      // mapped to 12 in the other table.
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.Hidden.ordinal()] = 18;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.Copyright.ordinal()] = 19;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.CreateGame.ordinal()] = 20;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.GameOverHeader.ordinal()] = 21;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.SupportLink.ordinal()] = 22;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.TheirMoveHeader.ordinal()] = 23;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.WaitingForMoves.ordinal()] = 24;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.YourMoveHeader.ordinal()] = 25;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.YourMoveSearchingGame.ordinal()] = 26;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.StoreLeaderboardHeader.ordinal()] = 27;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.Dashboard.ordinal()] = 28;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.SocialMedia.ordinal()] = 29;
    }
    catch( NoSuchFieldError e ) {
    }
    try {
      $SwitchMap$com$meldelix$hanging$GameListCellType[GameListCellType.InlineXpromo.ordinal()] = 30;
    }
    catch( NoSuchFieldError e ) {
    }
  }
}
