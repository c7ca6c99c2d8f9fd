package com.meldelix.hanging;

/**
 * Static accessors with no caching of their own; each returns whatever that class's getInstance()
 * yields. Callers get the type declared in the signature, e.g. getAdService returns an AssetStore
 * from AssetPatcher.
 */
public class ServiceLocator {

  public static Analytics getAnalytics() {
    return StatsTracker.getInstance();
  }

  public static AssetStore getAdService() {
    return AssetPatcher.getInstance();
  }

  public static ContactsProvider getStorage() {
    return ContactsProvider.getInstance();
  }

  public static NotificationService getSocialService() {
    return NotificationHelper.getInstance();
  }

  public static StateStore getLeaderboard() {
    return MemoryStateStore.getInstance();
  }

  public static VibrationHandler getLocationService() {
    return VibrationManager.getInstance();
  }

  public static FacebookFacade getNetworkClient() {
    return FacebookManager.getInstance();
  }

  public static FeatureStore getPreferences() {
    return FeatureManager.getInstance();
  }

  public static SoundPlayer2 getPurchaseService() {
    return SoundManager.getInstance();
  }

  public static LifecycleListener2 getImageLoader() {
    return NoOpLifecycleListener.getInstance();
  }

  public static ConfigStore getAccountService() {
    return ConfigManager.getInstance();
  }

  public static LogBuffer getTaskRunner() {
    return RingBufferLog.getInstance();
  }

  public static TrackerListener getNotifications() {
    return AsyncTracker.getInstance();
  }
}
