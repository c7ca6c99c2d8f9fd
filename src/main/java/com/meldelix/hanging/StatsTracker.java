/*
 * Collects analytics events as string maps, batches them, sends each batch on a new thread, and
 * tracks app sessions from activity lifecycle callbacks. Every logging method builds a map with a
 * type key, adds optional keys only when their argument is non-null, appends the client and game
 * ids, and queues it. Once more than batchSize events are pending, the queue is flushed. A session
 * starts when the started-activity count rises to 1. It ends when SessionEndTask runs
 * sessionTimeoutMs after the count drops to 0, reporting and clearing the counters and durations
 * gathered meanwhile. start2 supplies the context, sender and ids that later calls use.
 */
package com.meldelix.hanging;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.Semaphore;

import org.greenrobot.eventbus.EventBus;

public class StatsTracker implements Application.ActivityLifecycleCallbacks, Analytics {

  private static final String TAG = StatsTracker.class.getSimpleName();

  public static StatsTracker getInstance() {
    return INSTANCE;
  }

  private StatsTracker() {
  }

  @Override
  public void start2(Application application, RequestDecorator sender, SettingBase... config) {
    // A null or empty config list is rejected before any state changes.
    if (config == null || config.length == 0) {
      throw new IllegalArgumentException("Must provide one or more configs during initialization");
    }

    this.context = application.getApplicationContext();
    // Registering here is what drives the session logic in onActivityStarted and
    // onActivityStopped.
    application.registerActivityLifecycleCallbacks(this);

    //Use config to initialize fields
    for (SettingBase cf : config) {
      // Entries that are not Setting are skipped, and if several are Setting the last one wins;
      // with none, the ids stay 0 and apiKey stays null.
      if (cf instanceof Setting) {
        gameId = ((Setting) cf).type;
        clientId = ((Setting) cf).priority;
        apiKey = ((Setting) cf).label;
      }
    }

    this.sender = sender;
  }

  @Override
  public void addListener(final LifecycleListener listener) {
    // The set ignores duplicates, and the lock matches the one taken while notifying.
    synchronized (observers) {
      observers.add(listener);
    }
  }

  @Override
  public void removeListener(final LifecycleListener listener) {
    synchronized (observers) {
      observers.remove(listener);
    }
  }

  /**
   * Runs when a new session starts and calls each listener's onPause with the application context.
   */
  private void notifyObserversStarted() {
    synchronized (observers) {
      for (LifecycleListener listener : observers) {
        listener.onPause(context);
      }
    }
  }

  /**
   * Package-private so SessionEndTask can call it at session end; calls each listener's onDestroy.
   */
  final void notifyObserversStopped() {
    synchronized (observers) {
      for (LifecycleListener listener : observers) {
        listener.onDestroy(context);
      }
    }
  }

  private void notifyObserversInit() {
    synchronized (observers) {
      for (LifecycleListener listener : observers) {
        listener.onCreate2(context);
      }
    }
  }

  @Override
  public void logEvent(String eventId) {

  }

  @Override
  public void logEventWithParams(String eventId, String... params) {

  }

  /**
   * Adds one event under batchLock and decides whether to flush while still holding it.
   * flushEvents is called only after the release, because flushEvents acquires the same
   * non-reentrant semaphore.
   */
  private void queueEvent(Map<String, String> params) {
    boolean sendBatch = false;

    try {
      batchLock.acquire();

      pendingEvents.add(params);
      if (debugLogging) {
        Log.i("ZTrack", params.toString());
      }

      // The check is strictly greater, so with batchSize 5 the sixth queued event triggers a flush
      // of all six.
      if (pendingEvents.size() > batchSize) {
        //Send batch
        sendBatch = true;
      }
    }
    catch (InterruptedException ignore) { Log.e(TAG,"Interrupted Exception: " + ignore); }
    finally {
      batchLock.release();
    }

    if (sendBatch) {
      flushEvents();
    }
  }

  /**
   * Moves all pending events into a local copy under the lock and empties the shared list, then
   * builds and sends the batch outside the lock. An empty queue sends nothing.
   */
  final void flushEvents() {
    List<Map<String, String>> pendingEventsCopy = null;

    try {
      batchLock.acquire();

      if (pendingEvents.size() > 0) {
        pendingEventsCopy = new ArrayList<Map<String, String>>(pendingEvents.size());
        pendingEventsCopy.addAll(pendingEvents);
        pendingEvents.clear();
      }
    }
    catch (InterruptedException ignore) { Log.e(TAG,"Interrupted Exception: " + ignore); }
    finally {
      batchLock.release();
    }

    if ((pendingEventsCopy != null) && (pendingEventsCopy.size() > 0)) {
      Map<String, List<Map<String, String>>> batch = new HashMap<String, List<Map<String, String>>>();

      // The request body groups every copied event under the single key stats_batch.
      batch.put("stats_batch", pendingEventsCopy);
      sendBatch(batch);
    }
  }

  private void sendBatch(Map<String, List<Map<String, String>>> events) {
    // Each batch gets its own thread, so callers do not wait for the network, and separate batches
    // may be sent in any order.
    AnalyticsRemoteCommand command = new AnalyticsRemoteCommand(context, this.apiKey, events, this.sender);
    Thread thread = new Thread(command);
    thread.start();
  }

  private void addClientInfo(Map<String, String> params) {
    // Concatenating with an empty string turns the ints into decimal text; 0 before start2 gives
    // "0".
    params.put("client_id", "" + this.clientId);
    params.put("game_id", "" + this.gameId);
  }

  @Override
  public void logSessionEvent(final String eventId,
                        final String uid,
                        final String category,
                        final String schemaVersion,
                        final String platform,
                        final String label,
                        final String data) {
    // Maps the arguments onto the count keys without a timestamp. For example,
    // logSessionEvent("session", "started", null, null, null, "1", null) queues type=count,
    // counter=session, kingdom=started and value=1, plus the client and game ids.
    logSessionEventFlagged(eventId, uid, category, schemaVersion, platform, label, data, false);
  }

  //Send a count event
  //All strings will be nil if unused
  @Override
  public void logSessionEventWithCount(final String counter,
                                       final String kingdom,
                                       final String phylum,
                                       final String clazz,
                                       final String family,
                                       final String value,
                                       final String milestone,
                                       final int count) {
    final HashMap<String, String> eventParams = new HashMap<String, String>();

    eventParams.put("type", "count");

    // counter and kingdom are stored even when null, unlike the optional keys below.
    eventParams.put("counter", counter);
    eventParams.put("kingdom", kingdom);
    if (phylum != null) {
      eventParams.put("phylum", phylum);
    }
    if (clazz != null) {
      eventParams.put("class", clazz);
    }
    if (family != null) {
      eventParams.put("family", family);
    }
    if (value != null) {
      eventParams.put("value", value);
    }
    if (milestone != null) {
      eventParams.put("milestone", milestone);
    }

    // The count always goes under rate as decimal text, so 3 becomes "3".
    eventParams.put("rate", Integer.toString(count));

    this.addClientInfo(eventParams);
    queueEvent(eventParams);
  }

  @Override
  public void logSessionEventFlagged(final String counter,
                              final String value,
                              final String key,
                              final String associate,
                              final String checksum,
                              final String type,
                              final String tag,
                              final boolean timestamp) {
    // Parameter names differ from the keys they fill: value goes to kingdom, key to phylum,
    // associate to class, checksum to family, type to value and tag to milestone.
    final HashMap<String, String> eventParams = new HashMap<String, String>();

    //Session event
    eventParams.put("type", "count");

    eventParams.put("counter", counter);
    eventParams.put("kingdom", value);
    if (key != null) {
      eventParams.put("phylum", key);
    }
    if (associate != null) {
      eventParams.put("class", associate);
    }
    if (checksum != null) {
      eventParams.put("family", checksum);
    }
    if (type != null) {
      eventParams.put("value", type);
    }
    if (tag != null) {
      eventParams.put("milestone", tag);
    }
    if (timestamp) {
      // The timestamp is whole seconds since the epoch, truncated by the integer division.
      eventParams.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
    }

    addClientInfo(eventParams);

    queueEvent(eventParams);
  }

  @Override
  public void logSessionEventWithTag(final String eventId,
                              final String uid,
                              final String category,
                              final String schemaVersion,
                              final String platform,
                              final String tag,
                              final String label,
                              final String data,
                              final boolean timestamp) {
    // Same key layout as logSessionEventFlagged, with the extra tag stored under genus.
    final HashMap<String, String> eventParams = new HashMap<String, String>();

    //Session event
    eventParams.put("type", "count");

    eventParams.put("counter", eventId);
    eventParams.put("kingdom", uid);
    if (category != null) {
      eventParams.put("phylum", category);
    }
    if (schemaVersion != null) {
      eventParams.put("class", schemaVersion);
    }
    if (platform != null) {
      eventParams.put("family", platform);
    }
    if (tag != null) {
      eventParams.put("genus", tag);
    }
    if (label != null) {
      eventParams.put("value", label);
    }
    if (data != null) {
      eventParams.put("milestone", data);
    }
    if(timestamp) {
      eventParams.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
    }

    addClientInfo(eventParams);

    queueEvent(eventParams);
  }

  @Override
  public void logSessionEventSimple(final String fromUid,
                              final String platform,
                              final String kingdom,
                              final String phylum,
                              final String clazz,
                              final boolean timestamp) {

    // Forwards platform as the recipient id, kingdom as channel, phylum as category and clazz as
    // subcategory, leaving genus and sendkey out.
    this.logUserEvent(fromUid,
              platform,
              kingdom,
              phylum,
              clazz,
              null,
              null,
              timestamp);
  }

  //Takes all strings but any input may be nil
  @Override
  public void logUserEvent(final String fromuid,
                       final String touid,
                       final String channel,
                       final String category,
                       final String subcategory,
                       final String genus,
                       final String sendkey,
                       final boolean timestamp) {
    // Message events have no required key. A call with all nulls and no timestamp queues only the
    // type and the client and game ids.
    final HashMap<String, String> eventParams = new HashMap<String, String>();

    //Message event
    eventParams.put("type", "message");

    if (fromuid != null) {
      eventParams.put("fromuid", fromuid);
    }
    if (touid != null) {
      eventParams.put("touid", touid);
    }
    if (channel != null) {
      eventParams.put("channel", channel);
    }
    if (category != null) {
      eventParams.put("category", category);
    }
    if (subcategory != null) {
      eventParams.put("subcategory", subcategory);
    }
    if (genus != null) {
      eventParams.put("genus", genus);
    }
    if (sendkey != null) {
      eventParams.put("sendkey", sendkey);
    }
    if (timestamp) {
      eventParams.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
    }

    addClientInfo(eventParams);

    queueEvent(eventParams);
  }

  @Override
  public void logShortEvent(final String uid,
                            final String clazz,
                            final String family,
                            final String genus,
                            final boolean timestamp) {

    // Builds an associate event linking the user id and clazz (as sn_id) to this device's id under
    // the fixed key snuid_device_mapping.
    final HashMap<String, String> eventParams = new HashMap<String, String>();
    //Associate request
    eventParams.put("type", "associate");

    eventParams.put("user_id", uid);
    eventParams.put("sn_id", clazz);

    //Transmit snuid mapping
    eventParams.put("key", "snuid_device_mapping");
    String deviceId = DeviceInfo.getDeviceId(this.context);
    if (deviceId != null) {
      eventParams.put("value", deviceId);
    }

    if (family != null) {
      eventParams.put("value2", family);
    }
    if (genus != null) {
      eventParams.put("value3", genus);
    }
    if (timestamp) {
      eventParams.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
    }

    addClientInfo(eventParams);

    queueEvent(eventParams);
    // Unlike the other logging methods, this flushes at once, sending this event together with
    // everything already pending.
    flushEvents();
  }

  @Override
  public void associateUser(final String uid,
                      final String key,
                      final String token,
                      final String platform,
                      final String device,
                      final String secret,
                      final boolean timestamp) {

    final HashMap<String, String> eventParams = new HashMap<String, String>();
    //Associate request
    eventParams.put("type", "associate");

    // user_id and key are stored even when null; the rest are optional.
    eventParams.put("user_id", uid);
    eventParams.put("key", key);
    if (token != null) {
      eventParams.put("kingdom", token);
    }
    if (platform != null) {
      eventParams.put("phylum", platform);
    }
    if (device != null) {
      eventParams.put("class", device);
    }
    if (secret != null) {
      eventParams.put("value", secret);
    }
    if (timestamp) {
      eventParams.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
    }

    addClientInfo(eventParams);
    queueEvent(eventParams);
  }

  @Override
  public void logTimedEvent(final String msg,
                            final String kingdom,
                            final String phylum) {
    // Forwards kingdom as the user id, phylum as the key, the current account id as kingdom, the
    // OS name as phylum, the device model as class and msg as value, without a timestamp.
    this.associateUser(kingdom,
                 phylum,
                 AuthManager.getInstance().getAccountId(),
                 DeviceInfo.getOsName(),
                 DeviceInfo.getDeviceModel(),
                 msg,
                 false);
  }

  @Override
  public void logUserEventSimple(final String uid,
                             final String timestamp,
                             final String count,
                             final String uuid,
                             final String session,
                             final boolean rate) {
    // The string parameters fill keys unrelated to their names: timestamp fills verb, count fills
    // target, uuid fills kingdom and session fills phylum. The boolean rate decides whether ts is
    // added.
    final HashMap<String, String> eventParams = new HashMap<String, String>();
    //Social event
    eventParams.put("type", "social");

    eventParams.put("uid", uid);
    if (timestamp != null) {
      eventParams.put("verb", timestamp);
    }
    if (count != null) {
      eventParams.put("target", count);
    }
    if (uuid != null) {
      eventParams.put("kingdom", uuid);
    }
    if (session != null) {
      eventParams.put("phylum", session);
    }
    if (rate) {
      eventParams.put("ts", String.valueOf(System.currentTimeMillis() / 1000));
    }

    addClientInfo(eventParams);

    queueEvent(eventParams);
  }

  @Override
  public void flush() {
    // Increments the memory_warnings counter, which reportSessionStats sends at session end.
    this.setUserId("memory_warnings");
  }

  @Override
  public synchronized void setUserId(final String event) {
    // Counts occurrences per name: the first call stores 1 and each later call adds one, so a
    // third call leaves 3. A null name is ignored.
    if (event != null) {
      Integer currentCount = this.counters.get(event);
      currentCount = (currentCount == null) ? 1 : currentCount + 1;

      this.counters.put(event, currentCount);
    }
  }

  // add a delta to the named timer
  @Override
  public synchronized void logEventWithValue(final String event, final Long duration) {
    // Adds to the named running total. Zero or negative values are ignored, and duration must not
    // be null because it is unboxed for the comparison.
    if ((event != null) && (duration > 0)) {
      Long currentValue = this.durations.get(event);
      currentValue = (currentValue == null) ? duration : currentValue + duration;

      this.durations.put(event, currentValue);
    }
  }

  final void reportSessionStats() {
    // A start time of -1 means no session start was recorded, so no length is sent.
    if (sessionStartTime != -1) {
      // Length in whole seconds: a start 125400 ms ago gives 125. A negative result, as when the
      // clock moved back, is not logged, but the start is still cleared.
      long sessionDuration = (System.currentTimeMillis() - sessionStartTime) / 1000;
      if (sessionDuration >= 0) {
        StatsTracker.getInstance().logSessionEvent("session_stats",
                                                   "session_length",
                                                   "total_time",
                                                   null,
                                                   null,
                                                   String.valueOf(sessionDuration),
                                                   null);
      }

      sessionStartTime = -1;
    }

    // Each counter is sent as its own session_stats event with the count as value.
    for (String event : counters.keySet()) {
      StatsTracker.getInstance().logSessionEvent("session_stats",
                                                 event,
                                                 null,
                                                 null,
                                                 null,
                                                 String.valueOf(counters.get(event)),
                                                 null);
    }

    // Totals are divided by 1000 before sending, so a stored 4500 is reported as 4.
    for (String event : durations.keySet()) {
      StatsTracker.getInstance().logSessionEvent("session_stats",
                                                 event,
                                                 "total_time",
                                                 null,
                                                 null,
                                                 String.valueOf(durations.get(event) / 1000),
                                                 null);
    }
  }

  final void resetSessionStats() {
    // Clears only the counters and durations; queued events are left for flushEvents.
    this.counters.clear();
    this.durations.clear();
  }

  private static int randomInRange(int start, int end) {
    Random generator = new Random();
    // nextInt needs a positive bound, so end must exceed start; the result lies in [start, end).
    int delta = end - start;

    return generator.nextInt(delta) + start;
  }

  // Return a random negative integer in the range [MIN_VALUE, -1).
  private static int randomNegativeInt() {
    // Here delta is -1 - MIN_VALUE = MAX_VALUE, so nextInt yields 0 to MAX_VALUE - 1, and adding
    // MIN_VALUE gives MIN_VALUE to -2.
    return randomInRange(Integer.MIN_VALUE, -1);
  }

  @Override
  public int getSessionCount() {
    // Zero marks an unset id. The random value is negative and never zero, so it is drawn once and
    // kept for the life of the instance.
    if (sessionId == 0) {
      sessionId = randomNegativeInt();
    }

    return sessionId;
  }


  @Override
  public void init(Context context) {

  }

  @Override
  public void reset() {

  }

  @Override
  public int getPendingCount() {
    // Returns the clientId read from the config in start2.
    return this.clientId;
  }

  @Override
  public int getEventCount() {
    // Returns the gameId read from the config in start2.
    return this.gameId;
  }

  @Override
  public void logEventWithLabel(final String event, final String label) {

  }


  @Override
  public void setSessionTimeout(long timeoutInMilliSec) {
    // Non-positive timeouts are ignored and the previous value is kept.
    if (timeoutInMilliSec > 0) {
      sessionTimeoutMs = timeoutInMilliSec;
    }
  }


  @Override
  public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
    // hasStarted makes the init notification, onCreate2 on each listener, fire only on the very
    // first activity start.
    if (!hasStarted) {
      hasStarted = true;
      notifyObserversInit();
    }

    activityCount++;

    // Only the transition from no started activities to one touches the session; later starts just
    // increase the count.
    if (activityCount == 1) {

      // if a timer is running, then we didn't end the session yet. This is the second app launch.
      if (sessionEndTimer != null) {
        // Cancelling keeps the current session going, so a return within sessionTimeoutMs logs
        // neither an end nor a new start event.
        sessionEndTimer.cancel();
        sessionEndTimer = null;
      }
      else {

        // start a new session.
        notifyObserversStarted();

        if (debugLogging)
          Log.i("ZTrack", "Session started");

        EventBus.getDefault().post(new EventMessage());
        StatsTracker.getInstance().logSessionEvent("session", "started", null, null, null, "1", null);
        // Recorded after queueing the start event; reportSessionStats measures the session length
        // from it.
        sessionStartTime = System.currentTimeMillis();
      }
    }
  }

  @Override
  public void onActivityResumed(Activity activity) {
  }

  @Override
  public void onActivityPaused(Activity activity) {
  }

  @Override
  public void onActivityStopped(Activity activity) {
    // When the last started activity stops and no timer is pending, a fresh Timer runs
    // SessionEndTask after sessionTimeoutMs; a start before then cancels it.
    if (--activityCount == 0 && sessionEndTimer == null) {
      sessionEndTimer = new Timer("Session End Timer");
      sessionEndTimer.schedule(new SessionEndTask(StatsTracker.this), sessionTimeoutMs);
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }

  private boolean hasStarted = false;
  /**
   * Default of 300000 ms, or five minutes, between the last activity stopping and the session
   * ending.
   */
  private long sessionTimeoutMs = 300000;
  private long sessionStartTime = -1;
  /**
   * Package-private so SessionEndTask can check it. When true, queued events and session changes
   * are logged with the ZTrack tag.
   */
  boolean debugLogging = false;

  /**
   * Non-null only between scheduling in onActivityStopped and either cancellation in
   * onActivityStarted or SessionEndTask clearing it.
   */
  Timer sessionEndTimer;

  /**
   * Raised in onActivityStarted and lowered in onActivityStopped; only these two callbacks change
   * it.
   */
  private int activityCount = 0;

  /**
   * The number of the app's activities that are started (visible) now.
   */
  public int getActivityCount() {
    return activityCount;
  }

  private Context context;
  private String apiKey;

  private static StatsTracker INSTANCE = new StatsTracker();
  private int clientId;
  private int gameId;


  //Client collection of events to send in batch
  public int batchSize = 5;
  private RequestDecorator sender;
  /**
   * Shared queue; queueEvent and flushEvents touch it only while holding batchLock.
   */
  private List<Map<String, String>> pendingEvents = new ArrayList<Map<String, String>>();
  /**
   * A single-permit semaphore used as a mutex. Fairness hands it to waiting threads in arrival
   * order.
   */
  private static final Semaphore batchLock = new Semaphore(1, true);

  // Session Id
  private int sessionId = 0;

  /**
   * Per-name occurrence counts from setUserId and flush, reported and cleared at session end.
   */
  private Map<String, Integer> counters = new HashMap<String, Integer>();
  /**
   * Per-name running totals from logEventWithValue, divided by 1000 when reported.
   */
  private Map<String, Long> durations = new HashMap<String, Long>();

  /**
   * Every access synchronizes on this set.
   */
  private Set<LifecycleListener> observers = new HashSet<LifecycleListener>();

  /**
   * The label the old screens count a login state under: 0 an existing account merged with
   * Facebook, 1 a new account, 2 an account of the old device-id login.
   */
  public static String getZTrackString(int loginState) {
    // Any value other than 0 or 1, such as 2 or -1, returns device_login.
    switch (loginState) {
      case 0: return "gwf_merge";
      case 1: return "gwf_signup";
      default: return "device_login";
    }
  }
}
