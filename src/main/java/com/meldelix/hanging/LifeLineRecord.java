/*
 * Records one use of a life line: which life line it was, the slot it took, when it started, and
 * when it last ended, plus an active flag that starts false. endTime starts equal to startTime and
 * changes only through setEndTime; no getter exposes it, so it appears only in toString.
 */
package com.meldelix.hanging;

public class LifeLineRecord {
  
  private LifeLine lifeLine;
  private int slot;
  private long startTime;
  private long endTime;
  private boolean active;
  
  public LifeLineRecord(LifeLine lifeLine, int slot, long startTime) {
    this.lifeLine = lifeLine;
    this.slot = slot;
    this.startTime = startTime;
    this.endTime = startTime; // end is initially start until updated.

    this.active = false;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public LifeLine getLifeLine() {
    return lifeLine;
  }

  public int getSlot() {
    return slot;
  }

  public long getStartTime() {
    return startTime;
  }

  public boolean isActive() {
    return active;
  }
  
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(lifeLine).append(" for ").append(slot).append(" - ")
        .append(startTime).append(" to now ").append(endTime);
    return sb.toString();
  }
}
