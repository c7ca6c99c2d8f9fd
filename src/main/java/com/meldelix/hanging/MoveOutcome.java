/*
 * Three outcomes for a move: new, replacing existing moves, or duplicate.
 */
package com.meldelix.hanging;

public enum MoveOutcome
{
  NewMove,
  
  ReplacesExistingMoves,
  
  DuplicateMove;
}
