/*
 * Names the five phases a game moves through, from creating a word to replay.
 */
package com.meldelix.hanging;

public enum GamePhase {
  CreateWord,
  WaitingForSolve,
  SolveWord,
  WaitingForWord,
  Replay,
};
