/*
 * Registers the game's remote config values and experiments with the base config in a static
 * block, each with a key and a default. It then exposes typed static getters that read them back
 * through getInt and getString. Some getters add parsing or fallbacks: the lifeline name lists are
 * comma-separated and indexed by how many lifelines have been used, the no-ads list is parsed from
 * JSON once and cached, and experiment values are compared with fixed group numbers to turn
 * features on or off.
 */
package com.meldelix.hanging;

import com.meldelix.wfframework.datamodel.WFAppConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Hanging game specific config values and experiments.
 */
public class HangingAppConfig extends WFAppConfig {
  private static final String TAG = HangingAppConfig.class.getSimpleName();

  // Hanging game values
  private static final ConfigValue<String> appStoreLink = new ConfigValue<String>("AppStoreLink",
      "https://market.android.com/details?id=com.meldelix.hanging");
  /**
   * Default coin cost of a lifeline, used when no remote value overrides it.
   */
  private static final ConfigValue<Integer> lifelineCost = new ConfigValue<Integer>("LifelineCost", 20);
  private static final ConfigValue<Integer> levelUpCoinReward = new ConfigValue<Integer>("LevelUpCoinReward", 20);
  /**
   * Default XP needed per level. getLevelUpRequiredXp falls back to this when the remote value is
   * not positive.
   */
  private static final ConfigValue<Integer> levelUpRequiredXp = new ConfigValue<Integer>("LevelUpRequiredXp", 200);
  private static final ConfigValue<Boolean> xpForPassAndPlay = new ConfigValue<Boolean>("XPForPassAndPlay", false);
  private static final ConfigValue<Boolean> useParticles = new ConfigValue<Boolean>("UseParticles", true);
  private static final ConfigValue<Float> shakeThreshold = new ConfigValue<Float>("ShakeThreshold", 1.2f);
  /**
   * A JSON array of store item ids, stored as a string and parsed by getNoAdsItems.
   */
  private static final ConfigValue<String> noAdsItems = new ConfigValue<String>("IAPNoAdsItems", "[\"com.meldelix.hanging.adfree.199.um\"]");

  /**
   * Comma-separated lifeline names, where index n is the name used for the (n+1)th use. The
   * default has ten entries, so getTuneupLifelineName returns null from the eleventh use onward.
   */
  private static final ConfigValue<String> builderTuneupLifelineCosts = new ConfigValue<String>("BuilderTuneupLifelineCosts", "LIFELINE_TUNEUP,LIFELINE_TUNEUP2,LIFELINE_TUNEUP2,LIFELINE_TUNEUP2,LIFELINE_TUNEUP2,LIFELINE_TUNEUP2,LIFELINE_TUNEUP2,LIFELINE_TUNEUP2,LIFELINE_TUNEUP2,LIFELINE_TUNEUP2");
  /**
   * The default has two entries, so getConjureLifelineName returns null from the third use onward.
   */
  private static final ConfigValue<String> builderConjureLifelineCosts = new ConfigValue<String>("BuilderConjureLifelineCosts", "LIFELINE_CONJURE,LIFELINE_CONJURE2");

  /**
   * Filled lazily by getNoAdsItems. Once it is non-null, that method returns it without reading
   * the config value again.
   */
  private static ArrayList<String> adFreeItemsCache = null;  
  private static final Experiment chatSurfaceExperiment = new Experiment("hwf_chat_surface", 3);
  private static final Experiment reactModalExperiment = new Experiment("hwf_react_modal", 0);
  private static final Experiment randomOppDialogExperiment = new Experiment("hwf_random_opp_dialog", 0);
  private static final Experiment zade202Experiment = new Experiment("hwf_zade202", 0);
  private static final Experiment xpromoGameListExperiment = new Experiment("hwf_xpromo_gamelist", 0);
  private static final Experiment badgingExperiment = new Experiment("hwf_badging", 0);
  private static final Experiment W2Eexperiment = new Experiment("hwf_w2e_shelf", 0);
  private static final Experiment starterPackExperiment = new Experiment("hwf_starterpack_package", 0);

  private static final ConfigValue<Integer> starterPackCoinTabMaxCount = new ConfigValue<Integer>("StarterPackCoinTabMaxCount", 5);
  private static final ConfigValue<Integer> starterPackGameListMaxCount = new ConfigValue<Integer>("StarterPackGameListMaxCount", 5);
  /**
   * Measured in hours. StarterPackManager converts it to seconds before comparing it with the time
   * since the last display.
   */
  private static final ConfigValue<Integer> starterPackGameListResurfaceHour = new ConfigValue<Integer>("StarterPackGameListResurfaceHour", 65);
  /**
   * Measured in days. StarterPackManager.hasLapsedPayer converts it to milliseconds.
   */
  private static final ConfigValue<Integer> starterPackNumDaysLapsedPayer = new ConfigValue<Integer>("NumDaysLapsedPayer", 14);  

  private static WFAppConfig.Experiment mfsExperiment = new WFAppConfig.Experiment("hwf_mfs", 0);
  
  static { 
    // Each value and experiment is handed to the base class here, once, when the class loads.
    putConfigValue(appStoreLink);
    putConfigValue(lifelineCost);
    putConfigValue(levelUpCoinReward);
    putConfigValue(levelUpRequiredXp);
    putConfigValue(xpForPassAndPlay);
    putConfigValue(useParticles);
    putConfigValue(shakeThreshold);
    putConfigValue(noAdsItems);
    putConfigValue(builderTuneupLifelineCosts);
    putConfigValue(builderConjureLifelineCosts);

    putExperiment(chatSurfaceExperiment);
    putExperiment(reactModalExperiment);
    putExperiment(randomOppDialogExperiment);
    putExperiment(zade202Experiment);
    putExperiment(xpromoGameListExperiment);
    putExperiment(badgingExperiment);
    putExperiment(HangingAppConfig.mfsExperiment);
    putExperiment(W2Eexperiment);
    
    putExperiment(starterPackExperiment);
    putConfigValue(starterPackCoinTabMaxCount);
    putConfigValue(starterPackGameListMaxCount);
    putConfigValue(starterPackGameListResurfaceHour);
    putConfigValue(starterPackNumDaysLapsedPayer);
  }

  public static int getLifelineCost() {
    return getInt(lifelineCost);
  }

  public static String getConjureLifelineName(int numConjureLifelinesUsed) {
    // Returns the token at the given index, or null when the index is negative or past the end.
    // With the default list, 0 gives LIFELINE_CONJURE, 1 gives LIFELINE_CONJURE2 and 2 gives null.
    String[] tokens = getString(builderConjureLifelineCosts).split(",");

    if (numConjureLifelinesUsed >= 0 && numConjureLifelinesUsed < tokens.length) {
      return tokens[numConjureLifelinesUsed];
    } else {
      return null;      
    }
  }

  public static String getTuneupLifelineName(int numTuneupLifelinesUsed) {
    // Uses the same indexing as the conjure lookup. With the default list, index 0 gives
    // LIFELINE_TUNEUP, indexes 1 through 9 give LIFELINE_TUNEUP2 and 10 gives null.
    String[] tokens = getString(builderTuneupLifelineCosts).split(",");

    if (numTuneupLifelinesUsed >= 0 && numTuneupLifelinesUsed < tokens.length) {
      return tokens[numTuneupLifelinesUsed];
    } else {
      return null;      
    }
  }

  public static int getConjureLifelineCount() {
    String[] tokens = getString(builderConjureLifelineCosts).split(",");
    // String.split drops trailing empty tokens, so the fallback of 6 applies only when the split
    // yields no tokens, for example when the value consists only of commas.
    return (tokens.length > 0) ? tokens.length : 6; // 6 is our default count
  }

  public static int getTuneupLifelineCount() {
    String[] tokens = getString(builderTuneupLifelineCosts).split(",");
    // On the same no-token case this reports an unbounded count instead of a fixed fallback.
    return (tokens.length > 0) ? tokens.length : Integer.MAX_VALUE;
  }

  public static int getLevelUpCoinReward() {
    return getInt(levelUpCoinReward);
  }

  public static int getLevelUpRequiredXp() {
    int requiredXp = getInt(levelUpRequiredXp);
    // A remote value of 0 or below is replaced by the default, so a value of -5 yields 200.
    if (requiredXp <= 0) {
        requiredXp = (int)HangingAppConfig.levelUpRequiredXp.getDefaultValue();
    }
    return requiredXp;
  }

  public static List<String> getNoAdsItems() {
    // The cache is assigned before parsing. If the JSON is malformed, any items read before the
    // error stay in the list, and the failed parse is not retried on later calls.
    if (adFreeItemsCache == null) {
      adFreeItemsCache = new ArrayList<String>();
      
      try {
        String noAdsItemsString = getString(noAdsItems);
      
        JSONArray adFreeItemsJson = new JSONArray(noAdsItemsString);
        for (int i = 0; i < adFreeItemsJson.length(); i++) {
          adFreeItemsCache.add(adFreeItemsJson.getString(i));
        }        
      } catch (JSONException e) {
        ;
      }
    }
    
    // Returns the cached list itself, so a caller that changes it changes what later calls return.
    return adFreeItemsCache;    
  }

  public static boolean isChatSurfaceEnabled() {
    // Enabled only for experiment group 3.
    return (getInt(chatSurfaceExperiment)== 3);
  }
  
  public static boolean isBadgingEnabled() {
    // Enabled for group 2 and above, so group 1 is off and group 2 is on.
    return getInt(badgingExperiment) > 1;
  }

  public static int getBadgingValue() {
    return getInt(badgingExperiment);
  }
  
  public static boolean isReactModalEnabled() {
    return (getInt(reactModalExperiment) == 3);
  }

  public static int getZade202Value() {
    return getInt(zade202Experiment);
  }

  public static String getZade202ParsingFieldName() {
    return zade202Experiment.getParsingFieldName();
  }

  public static boolean shouldPreventAdInterleave() {
    int zade202Value = getZade202Value();
    // Requires both the feature flag and a zade202 value of 2 or at least 7. With the flag on, a
    // value of 5 gives false and 8 gives true.
    return ServiceLocator.getFeatureStore().isFeatureEnabled("prevent-ad-interleave") && (zade202Value == 2 || zade202Value >= 7);
  }
  
  public static boolean isFeatureAlwaysOn() {
    // Returns a fixed result without any config lookup.
    return true;
  }

  public static boolean isSecondFeatureAlwaysOn() {
    return true;
  }

  public static final String getZadeName() {
    return "zade";
  }
  
  public static final String getVersionName() {
    return "5.0.0";
  }
  
  /**
   * If W2E game is enabled (experiment group specific).
   */
  public static boolean isW2eShelfEnabled() {
    // Enabled only for experiment group 2.
    return getInt(W2Eexperiment) == 2;
  }

  public static boolean isXpromoGameListEnabled() {
    // Enabled only for experiment group 3.
    return getInt(xpromoGameListExperiment) == 3;
  }

  public static int getStarterPackValue(){
    return getInt(starterPackExperiment);
  }
  
  public static boolean isStarterPackEnabled(){
      // True for values of 3 and above. StarterPackManager checks this before showing the starter
      // pack.
      return getInt(starterPackExperiment) > 2;
  }
  
  public static int getStarterPackCoinTabMaxCount(){
    return getInt(starterPackCoinTabMaxCount);
  }

  public static int getStarterPackGameListMaxCount(){
    return getInt(starterPackGameListMaxCount);
  }

  public static int getStarterPackGameListResurfaceHour(){
    return getInt(starterPackGameListResurfaceHour);
  }

  public static int getNumDaysLapsedPayer(){
    return getInt(starterPackNumDaysLapsedPayer);
  }
  
  public static boolean isDisabledFeature() {
    // Returns a fixed result without any config lookup.
    return false;
  }
  
  public static boolean isAlwaysOnFeature() {
    return true;
  }
}
