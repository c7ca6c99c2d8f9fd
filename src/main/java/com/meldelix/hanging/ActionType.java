/*
 * Lists the five kinds of action a GameAction can record.
 */
package com.meldelix.hanging;

public enum ActionType {
  DeclineInvite, Resign, GameOver, SolveWord, CreateWord
}
