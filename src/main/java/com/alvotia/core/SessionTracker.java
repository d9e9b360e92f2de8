/*
 * Tracks sessions and motion state and turns changes into arrival, departure and localization
 * events. Subscribers built in the constructor pass bus events to private handlers only while
 * canTrack holds: session replies and errors arrive through stateSubject, location results and
 * errors through locationSubscriber, and a true motion flag starts tracking. startTracking asks
 * for a location or publishes a session request; the answers feed transition, which merges them
 * into currentState through the resolver and reports events. unregister loads currentState, which
 * those handlers read; onPause clears it with started, active, pendingLocation and attemptCount.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class SessionTracker extends ComponentBase {

  private static final String TAG = Logger.tagFor(SessionTracker.class);

  private static final boolean DEBUG_FLAG = true;

  private final ConsentManager2 permissions;
  private final SensorStatusProvider sensors;
  private final CrashReporter lifecycle;
  private final ClockProvider deviceIds;
  private final SettingsProvider config;
  private final Clock clock;
  private final PredictionStore storage;

  @VisibleForTesting
  public ToggleState stateSubject;

  @VisibleForTesting
  public boolean tracking;

  @VisibleForTesting
  public boolean active;

  @VisibleForTesting
  public boolean started;

  @VisibleForTesting
  public boolean isForeground;

  @VisibleForTesting
  public int attemptCount;

  private static final int MAX_RETRIES = 10;

  @VisibleForTesting
  public static final int MAX_DEPARTURE_RETRIES = 10;

  @VisibleForTesting
  public static final boolean FORCE_REFRESH = false;

  @VisibleForTesting
  public TimeRange currentState;

  /**
   * Session id of the last localization event, so the same session is not reported twice in a row.
   */
  private String lastRegionId;

  @VisibleForTesting
  public DeviceSession pendingLocation;

  @VisibleForTesting
  public Merger resolver;

  @VisibleForTesting
  public static final long RECENT_WINDOW_MILLIS = TimeUnit.MINUTES.toMillis(3);

  @VisibleForTesting
  public ScopedEventBus<BoolHolder> motionSubscriber;

  @VisibleForTesting
  public ScopedEventBus<TimedKey> locationSubscriber;

  @VisibleForTesting
  public ScopedEventBus<AppStateChange> appStateSubscriber;

  private SessionTracker(SessionTrackerBuilder builder) {
    super(SessionTrackerBuilder.getLogger(builder));
    ContextHolder.setAppContext(SessionTrackerBuilder.getContext(builder));
    this.clock = SessionTrackerBuilder.getClock(builder);
    this.permissions = SessionTrackerBuilder.getPermissions(builder);
    this.sensors = SessionTrackerBuilder.getSensors(builder);
    this.storage = SessionTrackerBuilder.getStorage(builder);
    this.lifecycle = SessionTrackerBuilder.getLifecycle(builder);
    this.deviceIds = SessionTrackerBuilder.getDeviceIds(builder);
    this.config = SessionTrackerBuilder.getConfig(builder);
    this.resolver = new RouteScorer(this.config);
    this.stateSubject = new ToggleState(new ScopedEventBus<>(new WeakEventForwarder<PayloadHolder>(this) {
      @Override public void handleEvent(PayloadHolder event) {
        if (isReady(SessionTracker.this)) {
          onSessionStatic(SessionTracker.this, event);
        }
      }
      @Override public void handleEvent(SystemError error) {
        if (isReady(SessionTracker.this)) {
          onAppStateUpdate(SessionTracker.this, error);
        }
      }
    }));
    // Receives the answer to the ResultWrapper sent by startTracking: a result goes to
    // onLocationUpdate, an error to publishIfIdle.
    this.locationSubscriber = new ScopedEventBus<>(new TypedEventSubscriber(this) {
      @Override public void onEvent(TimedKey event) {
        if (isReady(SessionTracker.this)) {
          onLocationStatic(SessionTracker.this, event);
        }
      }

      @Override public void onError(SystemError error) {
        if (isReady(SessionTracker.this)) {
          onDasUpdate(SessionTracker.this, error);
        }
      }
    });
    // Starts tracking on a true motion value when not yet started, registering the PayloadHolder
    // listener before startTracking runs.
    this.motionSubscriber = new ScopedEventBus<>(new WeakEventForwarder<BoolHolder>(this) {
      @Override public void handleEvent(BoolHolder event) {
        if (!started && isReady(SessionTracker.this) && event.getValue()) {
          registerStatic(SessionTracker.this);
          startTrackingStatic(SessionTracker.this);
        }
      }
    });
    this.appStateSubscriber = new ScopedEventBus<>(new WeakEventForwarder<AppStateChange>(this) {
      @Override public void handleEvent(AppStateChange event) {
        if (isReady(SessionTracker.this) && "FOREGROUND".equals(event.getValue())) {
          isForeground = true;
        }
      }
    });
  }

  @Override public void onStart() {
    if (canTrack()) {
      startTracking();
    }
  }

  @Override public void onResume() {

  }

  /**
   * Stops listening for sessions and motion, clears the tracking state and the stateSubject cache,
   * then calls register().
   */
  @Override public void onPause() {
    eventBus.unregisterListener(PayloadHolder.class, stateSubject.getSource());
    eventBus.unregisterListener(BoolHolder.class, motionSubscriber);
    started = false;
    active = false;
    pendingLocation = null;
    currentState = null;
    attemptCount = 0;
    stateSubject.reset();
    register();
  }

  @Override public void onDetach() {
    if (!started && canTrack()) {
      registerSessionListener();
      startTracking();
    }
  }

  /**
   * After the base unregister, listens for motion and restores currentState from storage, falling
   * back to an empty TimeRange, so later handlers have a state to read.
   */
  @Override public void unregister() {
    super.unregister();
    eventBus.registerListener(BoolHolder.class, motionSubscriber);
    currentState = storage.loadPair();
    if (currentState == null) {
      currentState = new TimeRange();
    }
    if (canTrack()) {
      registerSessionListener();
    }
  }

  /**
   * All three must hold: the tracking setting (true when unset), permissions.isConsentRequired()
   * and sensors.isAllowed().
   */
  private boolean canTrack() {
    return config.getSetting(SettingKeys.trackingEnabledKey, true) && permissions.isConsentRequired() && sensors.isAllowed();
  }

  /**
   * Takes the foreground state from the lifecycle tag, then either dispatches a ResultWrapper
   * answered through locationSubscriber or, when sensors are pending, publishes a session request
   * straight away.
   */
  private void startTracking() {
    tracking = true;
    isForeground = "FOREGROUND".equals(lifecycle.getTag());
    if (needsLocation()) {
      dispatch(new ResultWrapper(locationSubscriber));
    } else {
      publish();
    }
    started = true;
    attemptCount = 0;
  }

  private void registerSessionListener() {
    eventBus.registerListener(PayloadHolder.class, stateSubject.getSource());
  }

  private boolean needsLocation() {
    return !sensors.isPending();
  }

  /**
   * A session with the same identity as pendingLocation updates the region if its contents
   * changed; one at a new location is accepted if recent, or triggers publish if stale and nothing
   * is active; one at the same location under another identity is ignored. Clearing the pending
   * flag first stops it from blocking a later publish.
   */
  private void onSessionUpdate(PayloadHolder payload) {
    stateSubject.setPending(false);
    DeviceSession session = payload.getPayload();
    if (pendingLocation != null && pendingLocation.isSameSession(session)) {
      if (!pendingLocation.equals(session)) {
        applyRegion(session);
        pendingLocation = session;
      }
    } else if (pendingLocation == null || !pendingLocation.isSameLocation(session)) {
      boolean isRecent = isRecent(session.getExpiresAt());
      if (!isRecent && !active) {
        publish();
      } else if (isRecent) {
        pendingLocation = session;
        stateSubject.setCachedValue(Boolean.TRUE);
        active = true;
        updateState();
      }
    }
  }

  /**
   * With elapsed 500000 and timestamp 400000 the gap is 100000, within 180000, so recent; a
   * timestamp of 300000 gives 200000 and is not.
   */
  private boolean isRecent(long timestamp) {
    return (clock.getElapsed() - timestamp) <= RECENT_WINDOW_MILLIS;
  }

  /**
   * Does nothing while a request is pending or while stateSubject holds a cached value, which
   * onSessionUpdate sets to TRUE and handleStart to FALSE. The placeholder session with a random
   * id is sent only when there is no pendingLocation.
   */
  private void publish() {
    if (stateSubject.getCachedValue() == null && !stateSubject.isPending()) {
      DeviceSession emptyTempSession = new DeviceSession.Builder2()
              .setSessionId(UUID.randomUUID().toString())
              .setExpiresAt(clock.getElapsed())
              .setCreatedAt(clock.getLimit()).build();
      SessionConfig config = new SessionConfig.SessionConfigBuilder()
              .withSignals(stateSubject.getSource())
              .withMetadata(pendingLocation != null ? pendingLocation : emptyTempSession)
              .withVerbose(isForeground)
              .withDebug(false)
              .withEnabled(tracking).build();
      dispatch(config);
      // Marks the request pending so later calls do not dispatch again until onSessionUpdate or
      // handleStart clears it.
      stateSubject.setPending(true);
    }
  }

  /**
   * When the session ids match, the primary activity is rebuilt with the new session; if that
   * changes it, the state is recomputed from a range whose primary is the current secondary, or
   * unknown, then dispatched and saved only if it differs and is valid. The stored device session
   * is then refreshed when the same session has changed.
   */
  private void applyRegion(DeviceSession session) {
    MotionActivity current = null;
    MotionActivity activity = currentState.getFirst();
    if (session.isSameSession(activity.getLocation())) {
      current =  activity.toBuilder().setLocation(session).build();
    } else {
      current = activity;
    }
    if (!currentState.getFirst().equals(current)) {
      MotionActivity active = currentState.getSecond() != null ? currentState.getSecond() : MotionActivity.unknown();
      TimeRange prev = new TimeRange.TimeRangeBuilder().setPrimary(active).build();
      TimeRange newState = transition(prev, session);
      if (!currentState.equals(newState) && isStateValid(newState)) {
        currentState = newState;
        dispatch(newState);
        storage.savePairs(currentState);
      }
    }
    DeviceSession lastSession = storage.getDeviceSession();
    if (session.isSameSession(lastSession) && !session.equals(lastSession)) {
      storage.saveDeviceSession(session);
    }
  }

  /**
   * A null key while active returns without publishing; otherwise a null key only publishes. A key
   * builds a fresh session carrying a RetryPolicy from the key's codes and timestamp, merges it,
   * and keeps it as pendingLocation only when the new primary is in transit, which also clears
   * tracking.
   */
  private void onLocationUpdate(TimedKey key) {
    if (key == null && active) {
      return;
    } else {
      if (key != null) {
        RetryPolicy policy = new RetryPolicy.Builder2()
                .withRetries(key.getKey().getPrimaryCode())
                .withDelay(key.getKey().getSecondaryCode())
                .withWindowMillis(key.getTimestamp())
                .build();
        pendingLocation = new DeviceSession.Builder2()
                .setSessionId(UUID.randomUUID().toString())
                .setExpiresAt(clock.getElapsed())
                .setCreatedAt(clock.getLimit())
                .setBattery(policy).build();
        updateState();
        if (currentState.getFirst().isTransit()) {
          tracking = false;
        } else {
          pendingLocation = null;
        }
      }
    }
    publish();
  }

  /**
   * Replaces, dispatches and saves the state only when isStateValid accepts the merged range.
   */
  private void updateState() {
    TimeRange update = transition(currentState, pendingLocation);
    if (isStateValid(update)) {
      currentState = update;
      dispatch(update);
      storage.savePairs(currentState);
    }
  }

  /**
   * Stationary resets attemptCount and, when the stored and current sessions cannot be merged, the
   * activity is in a region and the range is valid, reports an arrival and stores the session.
   * Transit clears a stored session with a departure for the secondary and may report a
   * localization. Unknown returns buildState when the secondary is usable, otherwise tries a
   * localization. Every path except the buildState one returns the merged range.
   */
  private TimeRange transition(TimeRange from, DeviceSession session) {
    TimeRange range = resolver.merge(from, session);
    MotionActivity primary = range.getFirst();
    MotionActivity secondary = range.getSecond();
    DeviceSession currentSession = primary.getLocation();
    DeviceSession lastSession = storage.getDeviceSession();
    boolean isInRegion = isInRegion(primary);
    if (!primary.isUnknown()) {
      if (!primary.isTransit()) {
        if (primary.isStationary()) {
          attemptCount = 0;
          if (!resolver.isMergeable(lastSession, currentSession) && isInRegion && isStateValid(range)) {
            reportEvent("arrival", primary, UUID.randomUUID().toString());
            storage.saveDeviceSession(currentSession);
          }
        }
      } else {
        if (lastSession != null) {
          storage.clearDeviceSession();
          reportDeparture(secondary);
        }
        // The int count is compared with a float setting; with the default 10.0, localizations
        // stop after the tenth until attemptCount is reset.
        if (isInRegion && (attemptCount < config.getSetting(SettingKeys.maxLocalizationsKey, (float) MAX_RETRIES))) {
          reportLocalization(primary);
        }
      }
    } else {
      if (!MotionActivity.unknown().equals(secondary) && (secondary == null || secondary.hasUsableLocation())) {
        return buildState(primary, secondary);
      }
      reportLocalization(primary);
    }
    return range;
  }

  /**
   * Falls back to currentState when the primary session has no signal or location, or when the
   * secondary has one but the primary session has no location.
   */
  private TimeRange buildState(@NonNull MotionActivity primary, @NonNull MotionActivity secondary) {
    TimeRange range = new TimeRange.TimeRangeBuilder().setSecondary(secondary).setPrimary(primary).build();
    DeviceSession currentSession = primary.getLocation();
    DeviceSession secondarySession = secondary.getLocation();
    if (currentSession == null || !currentSession.hasSignalOrLocation()) {
      return currentState;
    } else if (secondarySession != null && secondarySession.hasSignalOrLocation() && currentSession.getLocation() == null) {
      return currentState;
    }
    return range;
  }

  private boolean isInRegion(@Nullable MotionActivity motionActivity) {
    return motionActivity != null && motionActivity.hasLocation() && motionActivity.getLocation().hasSignalOrLocation();
  }

  /**
   * Any non-stationary state passes; a stationary one passes only if its range fits inside the
   * three-minute window.
   */
  private boolean isStateValid(TimeRange range) {
    return !range.getFirst().isStationary() || range.isInRange(RECENT_WINDOW_MILLIS);
  }

  /**
   * Skips activities outside a region and repeats of the last reported session id, so attemptCount
   * counts changes of region.
   */
  private void reportLocalization(@Nullable MotionActivity motionActivity) {
    if (isInRegion(motionActivity) && isNewRegion(motionActivity.getLocation())) {
      reportEvent("localization", motionActivity, UUID.randomUUID().toString());
      attemptCount++;
      lastRegionId = motionActivity.getLocation().getSessionId();
    }
  }

  private void reportDeparture(@Nullable MotionActivity motionActivity) {
    if (isInRegion(motionActivity)) {
      reportEvent("departure", motionActivity, UUID.randomUUID().toString());
    }
  }

  /**
   * Sends a CacheEntry with category "sdk_detection", the event type as label, the lifecycle tag
   * (BACKGROUND when null) as locale and the event id as signature; CacheEntry's builder then
   * copies these into the metadata and fills its defaults.
   */
  private void reportEvent(String eventType, MotionActivity activity, String eventId) {
    DeviceSession session = activity.getLocation();
    SignalRecord eventSession = new SignalRecord.Builder().config(activity.getSignal()).build();
    String tag = lifecycle.getTag();
    if (tag == null) {
      tag = "BACKGROUND";
    }
    dispatch(new CacheEntry.Builder2()
                .source(session)
                .signature(eventId)
                .timestamp(deviceIds.getTimestamp())
                .category("sdk_detection")
                .metadata(eventSession)
                .locale(tag)
                .label(eventType)
                .duration(clock.getDeadline()).build());
  }

  private boolean isNewRegion(DeviceSession location) {
    return lastRegionId == null || !lastRegionId.equals(location.getSessionId());
  }

  /**
   * Static forwarders called by the anonymous subscribers; isReady rechecks canTrack at every
   * event.
   */
  private static boolean isReady(SessionTracker tracker) {
    return tracker.canTrack();
  }

  private static void onSessionStatic(SessionTracker tracker, PayloadHolder payload) {
    tracker.onSessionUpdate(payload);
  }

  private static void onLocationStatic(SessionTracker tracker, TimedKey event) {
    tracker.onLocationUpdate(event);
  }

  private static void registerStatic(SessionTracker tracker) {
    tracker.registerSessionListener();
  }

  private static void startTrackingStatic(SessionTracker tracker) {
    tracker.startTracking();
  }

  private static void onDasUpdate(SessionTracker tracker, SystemError error) {
    tracker.publishIfIdle(error);
  }

  private static void onAppStateUpdate(SessionTracker tracker, SystemError error) {
    tracker.handleStart(error);
  }

  private void publishIfIdle(SystemError error) {
    if (active) {
      return;
    }
    publish();
  }

  /**
   * On a session error, clears the pending flag, caches FALSE so publish stays blocked, and
   * dispatches an empty TimeRange unless a session is already active.
   */
  private void handleStart(SystemError error) {
    stateSubject.setPending(false);
    stateSubject.setCachedValue(Boolean.FALSE);
    if (!active) {
      dispatch(new TimeRange());
    }
  }

  /**
   * Context and logger are fixed by the constructor; the tracker calls every other dependency
   * directly, so each setter is needed before build.
   */
  public static class SessionTrackerBuilder {

    private final Context context;
    private final EventBus3 logger;
    private ConsentManager2 permissions;
    private SensorStatusProvider sensors;
    private CrashReporter lifecycle;
    private ClockProvider deviceIds;
    private SettingsProvider config;
    private Clock clock;
    private PredictionStore storage;

    public SessionTrackerBuilder(Context context, EventBus3 logger) {
      this.context = context;
      this.logger = logger;
    }

    public SessionTrackerBuilder setPermissions(ConsentManager2 permissions) {
      this.permissions = permissions;
      return this;
    }

    public SessionTrackerBuilder setSensors(SensorStatusProvider sensors) {
      this.sensors = sensors;
      return this;
    }

    public SessionTrackerBuilder setLifecycle(CrashReporter lifecycle) {
      this.lifecycle = lifecycle;
      return this;
    }

    public SessionTrackerBuilder setDeviceIds(ClockProvider deviceIds) {
      this.deviceIds = deviceIds;
      return this;
    }

    public SessionTrackerBuilder setConfig(SettingsProvider config) {
      this.config = config;
      return this;
    }

    public SessionTrackerBuilder setClock(Clock wall) {
      this.clock = wall;
      return this;
    }

    public SessionTrackerBuilder setStorage(PredictionStore storage) {
      this.storage = storage;
      return this;
    }

    public SessionTracker build() {
      return new SessionTracker(this);
    }

    private static EventBus3 getLogger(SessionTrackerBuilder from) {
      return from.logger;
    }

    private static ConsentManager2 getPermissions(SessionTrackerBuilder from) {
      return from.permissions;
    }

    private static SensorStatusProvider getSensors(SessionTrackerBuilder from) {
      return from.sensors;
    }

    private static CrashReporter getLifecycle(SessionTrackerBuilder from) {
      return from.lifecycle;
    }

    private static ClockProvider getDeviceIds(SessionTrackerBuilder from) {
      return from.deviceIds;
    }

    private static SettingsProvider getConfig(SessionTrackerBuilder from) {
      return from.config;
    }

    private static Clock getClock(SessionTrackerBuilder from) {
      return from.clock;
    }

    private static Context getContext(SessionTrackerBuilder from) {
      return from.context;
    }

    private static PredictionStore getStorage(SessionTrackerBuilder from) {
      return from.storage;
    }
  }
}
