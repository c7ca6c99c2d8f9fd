/*
 * Names the five life lines; in GuessTray only Suspects, Extinguish and Revive change letters or
 * strikes.
 */
package com.meldelix.hanging;

public enum LifeLine {
  Suspects, Extinguish, Revive, Conjure, TuneUp,
}
