/*
 * Declares the analytics operations the rest of the code reaches through
 * ServiceLocator.getAnalytics(), which returns StatsTracker.getInstance(). EventBuilder.send
 * chooses among logSessionEventWithCount, logSessionEventWithTag, logTimedEvent and associateUser,
 * based on its event type and which of its fields are set.
 */
package com.meldelix.hanging;

import android.app.Application;
import android.content.Context;

public interface Analytics
{
  void addListener(LifecycleListener lifecyclelistener);
  void associateUser(String s, String s1, String s2, String s3, String s4, String s5, boolean flag);
  void flush();
  int getEventCount();
  int getPendingCount();
  int getSessionCount();
  void init(Context context);
  void logEvent(String s);
  void logEventWithLabel(String s, String s1);
  void logEventWithParams(String s, String... as);
  void logEventWithValue(String s, Long long1);
  void logSessionEvent(String s, String s1, String s2, String s3, String s4, String s5, String s6);
  void logSessionEventFlagged(String s, String s1, String s2, String s3, String s4, String s5, String s6, boolean flag);
  void logSessionEventSimple(String s, String s1, String s2, String s3, String s4, boolean flag);
  /**
   * EventBuilder calls this only after checking that its Integer count is non-null, because
   * passing null to this int parameter would unbox it and throw NullPointerException.
   */
  void logSessionEventWithCount(String s, String s1, String s2, String s3, String s4, String s5, String s6, int i);
  void logSessionEventWithTag(String s, String s1, String s2, String s3, String s4, String s5, String s6, String s7, boolean flag);
  void logShortEvent(String s, String s1, String s2, String s3, boolean flag);
  void logTimedEvent(String s, String s1, String s2);
  void logUserEvent(String s, String s1, String s2, String s3, String s4, String s5, String s6, boolean flag);
  void logUserEventSimple(String s, String s1, String s2, String s3, String s4, boolean flag);
  void removeListener(LifecycleListener lifecyclelistener);
  void reset();
  void setSessionTimeout(long l);
  void setUserId(String s);
  /**
   * settings is varargs, so a caller may pass none and the method then receives an empty array.
   */
  void start2(Application application, RequestDecorator decorator, SettingBase... settings);
}
