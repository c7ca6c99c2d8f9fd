/*
 * Serializable record of one player: name, balloons remaining, points, banked coins, level and
 * avatar name. `HwfAppModel` creates two players with 5 balloons each and moves points into coins
 * through the setters.
 */
package com.meldelix.hanging.game.model;

import java.io.Serializable;

public class HwfPlayer
  implements Serializable
{
  private static final long serialVersionUID = -1416088637520037677L;
  private CharSequence mName;
  /**
   * Set from the constructor and only lowered by `removeBalloon`.
   */
  private int mNumberOfBalloons;
  /**
   * Points toward the next coin award; `HwfAppModel.updateCurrentPoints` keeps this below 200
   * after an award.
   */
  private int mCurrentPoints;
  private int mNumberOfCoinsInBank;
  private int mLevel;
  private String mAvatarName;

  public HwfPlayer(CharSequence name, int numberOfBalloons)
  {
    mName = name;
    mNumberOfBalloons = numberOfBalloons;
  }

  public void setLevel(int level)
  {
    mLevel = level;
  }

  public int getLevel() {
    return mLevel;
  }

  public void setAvatarName(String name) {
    mAvatarName = name;
  }

  public String getAvatarName() {
    return mAvatarName;
  }

  public void setCurrentPoints(int currentPoints)
  {
    mCurrentPoints = currentPoints;
  }

  public int getCurrentPoints() {
    return mCurrentPoints;
  }

  public void setNumberOfCoinsInBank(int numberOfCoinsInBank) {
    mNumberOfCoinsInBank = numberOfCoinsInBank;
  }

  public int getNumberOfCoinsInBank() {
    return mNumberOfCoinsInBank;
  }

  /**
   * Decrements with no lower limit, so the count can go below zero.
   */
  public void removeBalloon() {
    mNumberOfBalloons -= 1;
  }

  /**
   * True at zero balloons or below, so extra removals still count as out.
   */
  public boolean isPlayerOutOfBalloons() {
    boolean response = false;
    if (mNumberOfBalloons <= 0) {
      response = true;
    }
    return response;
  }

  public int getNumberOfBalloons() {
    return mNumberOfBalloons;
  }

  public CharSequence getName() {
    return mName;
  }

  public void setName(CharSequence name) {
    mName = name;
  }

  /**
   * Multi-line summary used by `HwfAppModel.printState`; a null avatar name prints as "null".
   */
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("Name: ").append(mName).append(" (").append(mAvatarName).append(")\n");
    sb.append("Balloons: ").append(mNumberOfBalloons).append("\n");
    sb.append("Points: ").append(mCurrentPoints).append("\n");
    sb.append("Coins: ").append(mNumberOfCoinsInBank).append("\n");
    sb.append("Level: ").append(mLevel).append("\n");

    return sb.toString();
  }
}
