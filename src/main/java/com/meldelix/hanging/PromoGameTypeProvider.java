/*
 * Supplies a fixed default list of two cross-promotion game types. Each entry has a package id, a
 * short name, a display name and a single launch scheme, and its remaining fields are left null or
 * empty. No config or network data is consulted.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFXPromoGameType;

import java.util.ArrayList;
import java.util.List;

public class PromoGameTypeProvider extends PromoDataManager {

  @Override
  public List<WFXPromoGameType> getDefaultXPromoGameTypes() {

  	// meldelix.words, meldelix.dreamzoo
    ArrayList<WFXPromoGameType> gameTypes = new ArrayList<WFXPromoGameType>(2);

    // The list is created with capacity 2 to match the two entries added. The same launch scheme
    // is given to both entries.
    gameTypes.add(new WFXPromoGameType("com.meldelix.words", "Words", 0, "", "WordGame",
        new String[] {"zyngawf://"}, null, null, null, null, null,
        null, null));
    gameTypes.add(new WFXPromoGameType("com.meldelix.dreamzoo", "Zoo", 0, "", "DreamZoo",
        new String[] {"zyngawf://"}, null, null, null, null, null,
        null, null));

    return gameTypes;
  }
}
