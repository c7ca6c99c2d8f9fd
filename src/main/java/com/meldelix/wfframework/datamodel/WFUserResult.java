/*
 * Bundles a user with the cross-promoted game types, local notifications and experiment variants
 * returned alongside it. The fields are final, but the lists and the map are held by reference and
 * returned as they are, so their contents can still change through any other code that holds them.
 */
package com.meldelix.wfframework.datamodel;

import java.util.List;
import java.util.Map;

/**
 * WFUserResult is the container class for a user together with its game types, local notifications and experiment variants.
 */
public class WFUserResult {
  private final WFUser mUser;		
  private final List<WFXPromoGameType> mGameTypes;
  private final List<WFLocalNotification> mLocalNotifications;
  private final Map<String, Integer> mExperimentVariants;	
  
  public WFUserResult(WFUser user, List<WFXPromoGameType> gameTypes, List<WFLocalNotification> localNotifications, Map<String, Integer> experimentVariants) {
    mUser = user;
    mGameTypes = gameTypes;
    mLocalNotifications = localNotifications;
    mExperimentVariants = experimentVariants;
  }
  
  public WFUser getUser() {
    return mUser;
  }

  public List<WFXPromoGameType> getGameTypes() {
    return mGameTypes;
  }
  
  public List<WFLocalNotification> getLocalNotifications() {
    return mLocalNotifications;
  }
  
  public Map<String, Integer> getExperimentVariants() {
    return mExperimentVariants;
  }
	
}
