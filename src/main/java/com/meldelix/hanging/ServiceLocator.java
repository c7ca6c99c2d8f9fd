package com.meldelix.hanging;

/**
 * Static accessors with no caching of their own; each returns whatever that class's getInstance()
 * yields. Callers get the type declared in the signature, e.g. getAssetStore returns an AssetStore
 * from AssetPatcher.
 */
public class ServiceLocator {

  public static Analytics getAnalytics() {
    return StatsTracker.getInstance();
  }

  public static AssetStore getAssetStore() {
    return AssetPatcher.getInstance();
  }

  public static ContactsProvider getContactsProvider() {
    return ContactsProvider.getInstance();
  }

  public static NotificationService getNotificationService() {
    return NotificationHelper.getInstance();
  }

  public static StateStore getStateStore() {
    return MemoryStateStore.getInstance();
  }

  public static VibrationHandler getVibrationHandler() {
    return VibrationManager.getInstance();
  }

  public static FacebookFacade getFacebookFacade() {
    return FacebookManager.getInstance();
  }

  public static FeatureStore getFeatureStore() {
    return FeatureManager.getInstance();
  }

  public static SoundPlayer2 getSoundPlayer() {
    return SoundManager.getInstance();
  }

  public static LifecycleListener2 getLifecycleListener() {
    return NoOpLifecycleListener.getInstance();
  }

  public static ConfigStore getConfigStore() {
    return ConfigManager.getInstance();
  }

  public static LogBuffer getLogBuffer() {
    return RingBufferLog.getInstance();
  }

  public static TrackerListener getTrackerListener() {
    return AsyncTracker.getInstance();
  }
}
