/*
 * Holds the fixed description of one cross-promoted game: ids, display texts, a move count, URL
 * schemes, install, play and asset URLs, and campaign and creative labels. All of these are set
 * once in the constructor and read through getters. It also builds a short log string and a
 * one-word display name from the title text. The URL scheme array is stored and returned by
 * reference, so a caller that changes its elements changes this object too.
 */
package com.meldelix.wfframework.datamodel;

import java.util.Arrays;

/**
 * Represents a cross-promoted game type.
 */
public class WFXPromoGameType {

  private final String mAppId;

  private final String mTitleText;

  private final int mNumMoves;

  private final String mDetailText;

  private final String mName;

  private final String[] mUrlSchemes;

  private final String mAssetUrl;

  private final String mTargetGameID;

  private final String mCampaign;

  private final String mCreative;

  private final String mInstallUrl;

  private final String mPlayUrl;

  private final String mChicletId;

  public WFXPromoGameType(String appId, String title, int numMoves, String detail, String name, String[] urlSchemes,
      String asset_url, String targetGameId, String campaign, String creative, String install_url, String play_url, String chicletId) {
    super();

    this.mAppId = appId;
    this.mTitleText = title;
    this.mNumMoves = numMoves;
    this.mDetailText = detail;
    this.mName = name;
    this.mUrlSchemes = urlSchemes;
    this.mAssetUrl = asset_url;
    this.mTargetGameID = targetGameId;
    this.mCampaign = campaign;
    this.mCreative = creative;
    this.mInstallUrl = install_url;
    this.mPlayUrl = play_url;
    this.mChicletId = chicletId;
  }

  public String getAppId() {
    return mAppId;
  }

  public String getTitleText() {
    return mTitleText;
  }

  public int getNumMoves() {
    return mNumMoves;
  }

  public String getDetailText() {
    return mDetailText;
  }

  public String getName() {
    return mName;
  }

  public String[] getUrlSchemes() {
    return mUrlSchemes;
  }

  public String getAssetUrl() {
    return mAssetUrl;
  }

  public String getTargetGameID() {
    return mTargetGameID;
  }

  public String getCreative() {
    return mCreative;
  }

  public String getCampaign() {
    return mCampaign;
  }

  public String getInstallUrl() {
    return mInstallUrl;
  }

  public String getPlayUrl() {
    return mPlayUrl;
  }
  
  public String getChicletId() {
    return mChicletId;
  }

  @Override
  public String toString() {
    final String[] urlSchemes = getUrlSchemes();
    // getClass().getName() gives the full runtime class name, so a subclass prints its own name.
    // Null URL schemes print as an empty string instead of null.
    return String.format("<%s: app_id=%s, name=%s, numMoves=%d, urlSchemes=%s>", getClass().getName(), getAppId(), getName(), getNumMoves(), urlSchemes == null ? ""
        : Arrays.toString(urlSchemes));
  }

  /**
   * Get just the first word of the Title Text.
   * 
   * @return the first whitespace-separated word of the title text, or an empty string if there is none
   */
  public String getShortDisplayName() {
    String name = getTitleText();
    String timeAgo = "";
    // A null title skips the split and leaves the empty default.
    if (name != null) {
      // The regex \\s splits on each single whitespace character, so Word Hunt Deluxe gives Word.
      // A leading space yields an empty first piece, and an empty title yields one empty piece;
      // both return an empty string.
      final String[] pieces = name.split("\\s");
      timeAgo = pieces.length > 0 ? pieces[0] : "";
    }
    return timeAgo;
  }
}
