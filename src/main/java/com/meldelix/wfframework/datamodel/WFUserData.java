/*
 * Holds one user's progress values (xp, level, coin) together with an inventory list and two
 * string-to-string maps, and renders them as a multi-line text block for logging. The constructor
 * and setters store the given list and maps by reference, and the getters hand back those same
 * objects, so a caller that changes a returned collection changes this instance as well. Xp,
 * level, coin and the inventory can be replaced later; the two maps can only be set at
 * construction.
 */
package com.meldelix.wfframework.datamodel;

import java.util.List;
import java.util.Map;

/**
 * WFUserData is container class for all the user data.
 */
public class WFUserData {
  private long mXp;
  private long mLevel;
  private long mCoin;
  private List<WFInventoryItem> mInventory;
  private Map<String, String> mExtendedData;
  private Map<String, String> mRecentOpponents;

  public WFUserData(long xp, long level, long coin, List<WFInventoryItem> inventory,
      Map<String, String> extendedData, Map<String, String> recent_opponents) {
    mXp = xp;
    mLevel = level;
    mCoin = coin;
    mInventory = inventory;
    mExtendedData = extendedData;
    mRecentOpponents = recent_opponents;
  }

  public long getXp() {
    return mXp;
  }

  public long getLevel() {
    return mLevel;
  }

  public long getCoin() {
    return mCoin;
  }

  public void setXp(long xp) {
    mXp = xp;
  }

  public void setLevel(long level) {
    mLevel = level;
  }

  public void setCoin(long coin) {
    mCoin = coin;
  }

  public List<WFInventoryItem> getInventory() {
    return mInventory;
  }

  public void setInventory(List<WFInventoryItem> inventory) {
    mInventory = inventory;
  }

  public Map<String, String> getExtendedData() {
    return mExtendedData;
  }

  public Map<String, String> getRecentOpponents() {
    return mRecentOpponents;
  }

  @Override
  public String toString() {
    final String endLine = "\n";
    StringBuilder userData = new StringBuilder();

    userData.append("USER DATA").append(endLine);
    userData.append("XP = ").append(mXp).append(endLine);
    userData.append("LEVEL = ").append(mLevel).append(endLine);
    userData.append("COIN = ").append(mCoin).append(endLine);
    // Collections go through StringBuilder.append(Object), so each prints with its own toString
    // and a null field prints as the text null.
    userData.append("INVENTORY = ").append(mInventory).append(endLine);
    userData.append("EXTENDED DATA = ").append(mExtendedData).append(endLine);
    userData.append("RECENT OPPONENT = ").append(mRecentOpponents).append(endLine);

    return userData.toString();
  }
}
