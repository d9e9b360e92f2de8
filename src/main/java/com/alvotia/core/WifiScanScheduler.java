/*
 * Listener whose three callbacks each decide, from stored settings and injected sources, whether
 * to post an event to the event sink. onStarted posts a snapshot from scanHistory while a stored
 * setting enables it and the history probe reports expired or active. onFinished posts connection
 * info when the connection source reports one day expired or enabled. onFailed keeps only the two
 * allowed names from the network source's result and compares them with the set and timestamp in
 * stored preferences. When either changed, it saves both and posts a NetworkSetEvent.
 * Collaborators arrive through SchedulerBuilder.
 */
package com.alvotia.core;

import android.os.SystemClock;

import androidx.annotation.VisibleForTesting;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class WifiScanScheduler implements EventListener {
   private static final String logTag = Logger.tagFor(WifiScanScheduler.class);
   private static final long ONE_DAY_MILLIS;
   @VisibleForTesting
   public static final long SEVEN_DAYS_MILLIS;
   @VisibleForTesting
   public static final boolean FORCE_SCAN = false;
   @VisibleForTesting
   public static final boolean ALWAYS_RUN = true;
   @VisibleForTesting
   public static final List<String> ALLOWED_TYPES;
   private final EventBus3 eventSink;
   /**
    * build does not check this field, so it must be set whenever the enabling setting is true, or
    * shouldScan will dereference null.
    */
   private final StateProbe scanHistory;
   private final SettingsProvider preferences;
   private final DeviceInfoSource networkSource;
   private final ServiceController connectionSource;

   public WifiScanScheduler(WifiScanScheduler.SchedulerBuilder builder) {
      this.networkSource = WifiScanScheduler.SchedulerBuilder.getNetworkSource(builder);
      this.eventSink = WifiScanScheduler.SchedulerBuilder.getEventSink(builder);
      this.connectionSource = WifiScanScheduler.SchedulerBuilder.getConnectionSource(builder);
      this.scanHistory = WifiScanScheduler.SchedulerBuilder.getScanHistory(builder);
      this.preferences = WifiScanScheduler.SchedulerBuilder.getPreferences(builder);
   }

   private DatabaseFactory.DatabaseHandle openPreferences() {
      // A failed first open is retried once
      try {
         return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(AppSettings.RuntimePermissionNames.runtimePermissionsClassName());
      } catch (IllegalArgumentException e) {
         // A second IllegalArgumentException is not caught and propagates out of onFailed.
         return DatabaseFactory.getInstance(ContextHolder.getAppContext()).open(AppSettings.RuntimePermissionNames.runtimePermissionsClassName());
      }
   }

   private boolean shouldScan() {
      boolean isEnabled = this.preferences.getSetting(StringConstants3.stringConstant166, FORCE_SCAN);
      // Falls back to seven days, 604,800,000 ms, when no value is stored.
      long expirationTime = this.preferences.getSetting(StringConstants3.stringConstant165, SEVEN_DAYS_MILLIS);
      // Short-circuits: when disabled, neither probe is queried, and isActive runs only when
      // isExpired returns false.
      return isEnabled && (this.scanHistory.isExpired(expirationTime) || this.scanHistory.isActive(this.isUploadAllowed()));
   }

   private boolean isUploadAllowed() {
      return this.preferences.getSetting(StringConstants3.stringConstant167, ALWAYS_RUN);
   }

   @Override
   public void onStarted() {
      if(this.shouldScan()) {
         NameSet scanStartedEvent = this.scanHistory.getSnapshot(this.isUploadAllowed());
         // A null snapshot means nothing is posted for this start.
         if(scanStartedEvent != null) {
            this.eventSink.register(scanStartedEvent);
         }
      }

   }

   @Override
   public void onFinished() {
      // isEnabled is consulted only when the one-day check returns false; either one alone
      // triggers the event.
      if(this.connectionSource.isExpired(ONE_DAY_MILLIS) || this.connectionSource.isEnabled()) {
         ConnectionInfoCollectedEvent connectionInfoCollectedEvent = new ConnectionInfoCollectedEvent(this.connectionSource.getConfig(), this.connectionSource.getSnapshot());
         this.eventSink.register(connectionInfoCollectedEvent);
      }

   }

   @Override
   public void onFailed() {
      Set scannedNetworks = this.networkSource.getResult().getPermissions();
      // A null result set leaves the stored timestamp and set untouched and posts nothing.
      if(scannedNetworks != null) {
         DatabaseFactory.DatabaseHandle preferences = this.openPreferences();
         // Defaults of 0 and an empty set apply on first run; an empty filtered set then equals
         // the stored one, so only the time checks can trigger.
         long previousScanTimeMs = preferences.getLong(AppSettings.RuntimePermissionNames.runtimePermissionsTimestampClassName(), 0L);
         Set preferenceScannedNetworks = preferences.getSet(AppSettings.RuntimePermissionNames.runtimePermissionsSetClassName(), new HashSet());
         // elapsedRealtime counts from boot, so stored timestamps are comparable only within one
         // boot.
         long nowMs = SystemClock.elapsedRealtime();
         HashSet partnerScannedNetworks = new HashSet();
         if(!Preconditions.isEmptyCollection(scannedNetworks)) {
            partnerScannedNetworks.addAll(scannedNetworks);
            // Keeps only entries equal to one of the two allowed names; for example {PRIMARY,
            // other} becomes {PRIMARY}.
            partnerScannedNetworks.retainAll(new HashSet(ALLOWED_TYPES));
         }

         // Set equality ignores order, so only a change in membership counts as a new list.
         boolean isNewList = !partnerScannedNetworks.equals(preferenceScannedNetworks);
         boolean isTimeExpired = TimeUtils.isExpired(previousScanTimeMs, nowMs) || TimeUtils.isExpiredAfter(previousScanTimeMs, nowMs, ONE_DAY_MILLIS);
         if(isNewList || isTimeExpired) {
            // The timestamp and the filtered set are each saved before the event is posted, so the
            // next call compares against this set.
            preferences.putLong(AppSettings.RuntimePermissionNames.runtimePermissionsTimestampClassName(), nowMs).save();
            preferences.putSet(AppSettings.RuntimePermissionNames.runtimePermissionsSetClassName(), partnerScannedNetworks).save();
            NetworkSetEvent networkScannedEvent = new NetworkSetEvent(partnerScannedNetworks);
            this.eventSink.register(networkScannedEvent);
         }
      }

   }

   static {
      TimeUnit day = TimeUnit.DAYS;
      ONE_DAY_MILLIS = day.toMillis(1L);
      SEVEN_DAYS_MILLIS = day.toMillis(7L);
      // ONE_DAY_MILLIS is 86,400,000 and SEVEN_DAYS_MILLIS is 604,800,000.
      ALLOWED_TYPES = Arrays.asList(new String[]{AllowedTypeNames.PRIMARY, AllowedTypeNames.SECONDARY});
   }

   public static class SchedulerBuilder {
      private DeviceInfoSource networkSource;
      private SettingsProvider preferences;
      private EventBus3 eventSink;
      private StateProbe scanHistory;
      private ServiceController connectionSource;

      public WifiScanScheduler.SchedulerBuilder setScanHistory(StateProbe scanHistory) {
         this.scanHistory = scanHistory;
         return this;
      }

      public WifiScanScheduler.SchedulerBuilder setConnectionSource(ServiceController connectionSource) {
         this.connectionSource = connectionSource;
         return this;
      }

      public WifiScanScheduler.SchedulerBuilder setEventSink(EventBus3 eventSink) {
         this.eventSink = eventSink;
         return this;
      }

      public WifiScanScheduler.SchedulerBuilder setPreferences(SettingsProvider preferences) {
         this.preferences = preferences;
         return this;
      }

      public WifiScanScheduler.SchedulerBuilder setNetworkSource(DeviceInfoSource networkSource) {
         this.networkSource = networkSource;
         return this;
      }

      public WifiScanScheduler build() {
         // Four collaborators are checked here; scanHistory is not.
         Preconditions.requireNonNull(this.eventSink);
         Preconditions.requireNonNull(this.networkSource);
         Preconditions.requireNonNull(this.connectionSource);
         Preconditions.requireNonNull(this.preferences);
         return new WifiScanScheduler(this);
      }

      public static StateProbe getScanHistory(WifiScanScheduler.SchedulerBuilder s) {
         return s.scanHistory;
      }

      public static DeviceInfoSource getNetworkSource(WifiScanScheduler.SchedulerBuilder s) {
         return s.networkSource;
      }

      public static SettingsProvider getPreferences(WifiScanScheduler.SchedulerBuilder s) {
         return s.preferences;
      }

      public static EventBus3 getEventSink(WifiScanScheduler.SchedulerBuilder s) {
         return s.eventSink;
      }

      public static ServiceController getConnectionSource(WifiScanScheduler.SchedulerBuilder s) {
         return s.connectionSource;
      }
   }
}
