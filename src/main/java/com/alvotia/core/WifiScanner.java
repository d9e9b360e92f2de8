/*
 * Answers LocationBatch requests with Wi-Fi scan data, caching the latest batch and gathering
 * listeners that arrive during a scan into one pending set. Requests come in as EventBatch6 events
 * handled by eventCallback, and requestScan replies from a fresh cache, joins a scan already in
 * progress, or starts one guarded by a Debouncer timeout. A broadcast receiver posts doScan, which
 * reads the scan list, builds a batch or an error and delivers it to every pending listener.
 * WifiScanSnapshot turns an unchanged scan list into a system-policy error. The lifecycle hooks
 * register and unregister the receiver and the event listener and reset the scan state.
 */
package com.alvotia.core;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class WifiScanner extends ComponentBase {

    private static final boolean DEBUG_ENABLED = false;
    /**
     * Two seconds; getMaxAgeMillis returns this as the age up to which requestScan answers from
     * the cached batch.
     */
    private static final long minIntervalMs = TimeUnit.SECONDS.toMillis(2);
    @VisibleForTesting
    public static final long scanIntervalMs = TimeUnit.SECONDS.toMillis(15);
    /**
     * Sixty minutes; isFresh uses it to accept scan timestamps when unregister primes the cache.
     */
    private static final long maxAgeMillis = TimeUnit.MINUTES.toMillis(60);
    public static final String TAG = Logger.tagFor(WifiScanner.class);

    @VisibleForTesting
    public boolean receiverRegistered;
    @VisibleForTesting
    public ScanReceiver scanReceiver;
    private final DeviceStateSource wifiSource;
    private final SettingsProvider config;
    @VisibleForTesting
    public Set<ScopedEventBus<LocationBatch>> pendingCallbacks;
    @VisibleForTesting
    public boolean scanInProgress;
    private Debouncer scheduledTask;
    @VisibleForTesting
    public LocationBatch lastResult;
    private final Clock clock;
    @VisibleForTesting
    public ScopedEventBus<EventBatch6> eventCallback;
    @VisibleForTesting
    public WifiScanSnapshot throttler;

    @Nullable
    @VisibleForTesting
    public List<ScanResultInfo> toScanResults(@Nullable final List<ScanResult> results) {
        // A null scan list stays null, which doScan treats as no scan data.
        return (results != null) ?
                convertScanResults(results, wifiSource.getConnectionInfo()) : null;
    }

    @VisibleForTesting
    public Collection<ScanResultInfo> createFromFingerprint(
            @NonNull final WifiConnectionInfo info) {
        // Builds a single entry from the connected network's details and marks it active, used
        // when no network is available but the setting allows it.
        final ArrayList<ScanResultInfo> scanResults = new ArrayList<>();
        scanResults.add(
                new ScanResultInfo.Builder()
                        .setBssid(info.getBssid())
                        .setScanId(info.getSsid())
                        .setLevel(info.getRssi())
                        .setFrequency(info.getFrequency())
                        .setActive(true)
                        .build()
        );
        return scanResults;
    }

    private static List<ScanResultInfo> convertScanResults(final List<ScanResult> results,
                                                           final WifiConnectionInfo connected) {
        List<ScanResultInfo> output = new ArrayList<>();
        final String connectedBssid = connected != null ? connected.getBssid() : null;
        for (ScanResult candid : results) {
            // An entry is active only when its BSSID equals the connected one; with no connection
            // info or BSSID, no entry is active.
            final boolean isActive = (connectedBssid != null)
                    ? connectedBssid.equals(candid.BSSID)
                    : false;
            ScanResultInfo result = ScanResultInfo.fromScanResult(candid, isActive);
            output.add(result);
        }
        return output;
    }

    private void deliverResult(final SystemError denial) {
        // Dispatches to a copy of the pending set, then empties the live set and clears the
        // in-progress flag.
        scanInProgress = false;
        final Set<ScopedEventBus<LocationBatch>> requesting =
                new HashSet<>(pendingCallbacks);
        dispatch(denial, requesting);
        pendingCallbacks.clear();
    }

    private boolean isFresh(final Long timestamp) {
        // Compared against clock.getElapsed(), so scan timestamps must use the same time base; a
        // scan ten minutes old passes, and null never does.
        return (timestamp != null) && maxAgeMillis > clock.getElapsed() - timestamp;
    }

    private void requestScan(final ScopedEventBus<LocationBatch> listener) {
        long now = clock.getElapsed();
        // With a cached batch stamped 1000 and now 2500, the 1500 ms age is within 2000, so only
        // this listener gets the cached batch and no scan starts.
        if (lastResult != null && (now - lastResult.getTimestampMillis()) <= getMaxAgeMillis()) {
            dispatch(lastResult, Collections.singletonList(listener));
        } else if (!scanInProgress) {
            pendingCallbacks.add(listener);
            // If this check fails, the new listener is answered at once with serviceUnavailable
            // and the pending set is emptied.
            if (wifiSource.isGpsEnabled()) {
                scanInProgress = true;
                final ElapsedTimeTask scanTimeout = new ElapsedTimeTask() {
                    @Override
                    public void execute() {
                        runOnScanThread(WifiScanner.this, new Runnable() {
                            @Override
                            public void run() {
                                // The timeout only reports if the scan is still running with
                                // listeners waiting; doScan clears the flag first, so a late
                                // timeout does nothing.
                                if (scanInProgress && !pendingCallbacks.isEmpty()) {
                                    deliverTo(
                                            WifiScanner.this,
                                            SystemError.timeout(7)
                                    );
                                }
                            }
                        });
                    }
                };
                // Each new scan replaces the task; doScan and onPause cancel the latest one.
                scheduledTask = new Debouncer(
                        eventBus.getService(componentName()),
                        scanTimeout
                );
                scheduledTask.schedule(getScanIntervalMs());
            } else {
                deliverResult(SystemError.serviceUnavailable(7));
            }
        } else {
            // Joins the running scan and is answered when doScan or the timeout fires.
            pendingCallbacks.add(listener);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Long findLatestTimestamp(final List<ScanResultInfo> scanResults) {
        Long latest = null;
        // Takes the largest timestamp among entries that have one, starting from 0; timestamps 500
        // and 800 give 800, and a list with none gives null.
        if (scanResults != null && scanResults.size() > 0) {
            for (ScanResultInfo result : scanResults) {
                if (result.hasTimestamp()) {
                    latest = Math.max(
                            result.getTimestamp(),
                            latest != null ? latest : 0
                    );
                }
            }
        }
        return latest;
    }

    /**
     * Collects the constructor's inputs; setters are optional, and an unset wifi source, clock or
     * config stays null until WifiScanner uses it.
     */
    public static class Builder2 {

        private final EventBus3 delegate;
        private DeviceStateSource wifiSource;
        private Clock clock;
        private final Context context;
        private SettingsProvider config;

        public Builder2 setWifiSource(final DeviceStateSource wifiSource) {
            this.wifiSource = wifiSource;
            return this;
        }

        public Builder2 setClock(final Clock clock) {
            this.clock = clock;
            return this;
        }

        public Builder2 setConfig(final SettingsProvider config) {
            this.config = config;
            return this;
        }

        public WifiScanner build() {
            return new WifiScanner(this);
        }

        public Builder2(
                final Context context,
                final EventBus3 delegate
        ) {
            this.context = context;
            this.delegate = delegate;
        }

        public static DeviceStateSource getWifiSource(final Builder2 builder) {
            return builder.wifiSource;
        }

        public static Context getContext(final Builder2 builder) {
            return builder.context;
        }

        public static Clock getClock(final Builder2 builder) {
            return builder.clock;
        }

        public static EventBus3 getDelegate(final Builder2 builder) {
            return builder.delegate;
        }

        public static SettingsProvider getConfig(final Builder2 builder) {
            return builder.config;
        }
    }

    public class ScanReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The work is posted through postIfActive rather than run directly in onReceive.
            postIfActive(new Runnable() {
                @Override
                public void run() {
                    final boolean noState = !intent.hasExtra(WifiManager.EXTRA_WIFI_STATE);
                    final int wifiState =
                            intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

                    // Broadcasts with no Wi-Fi state extra, such as scan-results broadcasts, and
                    // those reporting Wi-Fi disabled trigger doScan; other state changes are
                    // ignored.
                    if (noState || wifiState == WifiManager.WIFI_STATE_DISABLED) {
                        scanNow(WifiScanner.this);
                    }
                }
            });
        }
    }

    private void unregisterReceiver2() {
        if (receiverRegistered) {
            // Uses the application context from ContextHolder, set in the constructor, so
            // registration and unregistration go through the same context.
            final Context context = ContextHolder.getAppContext();
            context.unregisterReceiver(scanReceiver);
            receiverRegistered = false;
        }
    }

    private boolean isScanAllowed() {
        return config.getSetting(
                StringConstants3.stringConstant097,
                false
        );
    }

    @VisibleForTesting
    public void registerReceiver2() {
        final Context context = ContextHolder.getAppContext();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        // The handler from the component's service makes onReceive run on that handler's thread;
        // when Preconditions.isAndroid13OrLater() is true, the receiver is also registered as not
        // exported.
        if (Preconditions.isAndroid13OrLater()) {
            context.registerReceiver(scanReceiver,
                    intentFilter,
                    "",
                    eventBus.getService(componentName()).getHandler(),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(scanReceiver,
                    intentFilter,
                    "",
                    eventBus.getService(componentName()).getHandler());
        }

        receiverRegistered = true;
    }

    @VisibleForTesting
    public WifiScanner(final Builder2 builder) {
        super(Builder2.getDelegate(builder));
        // Stores the builder's context in ContextHolder for the receiver registration calls.
        ContextHolder.setAppContext(Builder2.getContext(builder));
        scanReceiver = new ScanReceiver();

        pendingCallbacks = new HashSet<>();
        scanInProgress = false;
        config = Builder2.getConfig(builder);
        clock = Builder2.getClock(builder);
        wifiSource = Builder2.getWifiSource(builder);

        // Each EventBatch6 event hands its getItems() value to requestScan as the listener to
        // answer.
        eventCallback = new ScopedEventBus<>(
                new WeakEventForwarder<EventBatch6>(this) {
                    @Override
                    public void handleEvent(EventBatch6 trigger) {
                        requestScanFor(WifiScanner.this, trigger.getItems());
                    }
                }
        );

        throttler = new WifiScanSnapshot();
    }

    @Override
    public void onResume() {
        // Drops the broadcast receiver if it is registered; the event listener is left as is.
        if (receiverRegistered) {
            unregisterReceiver2();
        }
    }

    private void doScan() {
        // Clears the flag and cancels the timeout first, so a timeout arriving later delivers
        // nothing.
        scanInProgress = false;
        if (scheduledTask != null) {
            scheduledTask.cancel();
        }

        final List<ScanResult> scanResults = wifiSource.getScanResults();
        // When the scan list matches the last accepted one, listeners get a system-policy error,
        // and the throttler and the cache stay unchanged.
        if (throttler.matches(scanResults)) {
            final SystemError denial = SystemError.systemPolicy(7);
            final Set<ScopedEventBus<LocationBatch>> requesting = new HashSet<>(pendingCallbacks);
            dispatch(denial, requesting);
        } else {
            final WifiConnectionInfo info = wifiSource.getConnectionInfo();
            final Boolean wifiEnabled = wifiSource.getWifiEnabled();

            final boolean isConnected = wifiSource.isNetworkAvailable();
            // A one-entry batch from the connection info is used only with no network, the setting
            // enabled, and connection info present.
            final boolean isMockWifiAllowed =
                    !isConnected
                            && isScanAllowed()
                            && info != null;
            final List<ScanResultInfo> scanInfos = toScanResults(scanResults);

            // Reads as (connected and a scan list present) or the fallback case; connected with a
            // null scan list and no fallback ends in serviceUnavailable.
            if (isConnected && scanInfos != null || isMockWifiAllowed) {
                throttler.update(scanResults);
                // The batch is stamped with the newest scan timestamp, or with the current elapsed
                // time when no entry has one.
                final Long latest = findLatestTimestamp(scanInfos);
                lastResult = new LocationBatch.LocationBatchBuilder()
                        .setItems(isConnected
                                ? scanInfos
                                : createFromFingerprint(info))
                        .setLocation(info)
                        .setTimestampMillis(
                                latest != null
                                        ? latest
                                        : clock.getElapsed())
                        .setTimestamp(wifiEnabled)
                        .build();
                dispatch(lastResult,
                        new HashSet<>(pendingCallbacks));
            } else {
                final SystemError denial = SystemError.serviceUnavailable(7);
                dispatch(denial, new HashSet<>(pendingCallbacks));
            }
        }
        // Runs after every branch, so each doScan answers the waiting listeners exactly once and
        // starts the next request fresh.
        pendingCallbacks.clear();
    }

    @VisibleForTesting
    public long getScanIntervalMs() {
        // A configured value replaces the 15-second default.
        return config.getSetting(
                StringConstants3.stringConstant094,
                scanIntervalMs
        );
    }

    @VisibleForTesting
    public long getMaxAgeMillis() {
        // Returns the 2-second constant, not the 60-minute maxAgeMillis.
        return minIntervalMs;
    }

    @Override
    public void unregister() {
        // Starts listening for EventBatch6 requests, then, if isBluetoothEnabled() is true, primes
        // lastResult from the current scan data without dispatching it.
        super.unregister();
        eventBus.registerListener(
                EventBatch6.class,
                eventCallback
        );

        if (wifiSource.isBluetoothEnabled()) {
            final WifiConnectionInfo info = wifiSource.getConnectionInfo();
            final Boolean wifiEnabled = wifiSource.getWifiEnabled();
            final List<ScanResult> scanResults = wifiSource.getScanResults();
            // An unchanged scan list leaves the cache as it is.
            if (!throttler.matches(scanResults)) {
                final boolean networkAvailable = wifiSource.isNetworkAvailable();
                final boolean isMockWifiAllowed =
                        !networkAvailable
                                && isScanAllowed()
                                && info != null;

                long timestamp;
                LocationBatch.LocationBatchBuilder orignal;
                if (networkAvailable) {
                    // The throttler is updated before the checks below, so this list counts as
                    // seen even when the method returns without caching it.
                    throttler.update(scanResults);
                    final List<ScanResultInfo> scanInfos = toScanResults(scanResults);
                    final Long latest = findLatestTimestamp(scanInfos);
                    // Caching needs a scan list, connection info and a newest timestamp under 60
                    // minutes old; otherwise the method returns and lastResult is left unchanged.
                    if (scanInfos != null && info != null && isFresh(latest)) {
                        orignal = new LocationBatch.LocationBatchBuilder()
                                .setItems(scanInfos)
                                .setLocation(info);
                        timestamp = latest;
                    } else {
                        return;
                    }
                } else if (isMockWifiAllowed) {
                    orignal = new LocationBatch.LocationBatchBuilder()
                            .setItems(createFromFingerprint(info))
                            .setLocation(info);
                    // The fallback entry carries no scan timestamp, so it is stamped with the
                    // current elapsed time.
                    timestamp = clock.getElapsed();
                } else {
                    return;
                }

                lastResult = orignal
                        .setTimestampMillis(timestamp)
                        .setTimestamp(wifiEnabled)
                        .build();
            }
        }
    }

    /**
     * These static helpers let the inner receiver, the timeout task and the event forwarder reach
     * the private methods.
     */
    public static void requestScanFor(final WifiScanner scanner,
                                      final ScopedEventBus<LocationBatch> listener) {
        scanner.requestScan(listener);
    }

    public static void scanNow(final WifiScanner scanner) {
        scanner.doScan();
    }

    public static void deliverTo(final WifiScanner scanner, final SystemError denial) {
        scanner.deliverResult(denial);
    }

    public static void runOnScanThread(
            final WifiScanner scanner,
            final Runnable event) {
        scanner.runSafely(event);
    }

    @Override
    public void onStart() {
        // Registers the receiver under the same isBluetoothEnabled() check used in unregister,
        // then re-dispatches any cached batch.
        if (wifiSource.isBluetoothEnabled()) {
            registerReceiver2();
        }
        if (lastResult != null) {
            dispatch(lastResult);
        }
    }

    @Override
    public void onPause() {
        // Waiting listeners are dropped without being answered, the timeout is cancelled, the
        // receiver and event listener are removed, and the cache is discarded before register() is
        // called.
        pendingCallbacks.clear();
        if (scheduledTask != null) {
            scheduledTask.cancel();
        }
        if (receiverRegistered) {
            unregisterReceiver2();
        }
        eventBus.unregisterListener(
                EventBatch6.class,
                eventCallback
        );
        scanInProgress = false;
        lastResult = null;
        register();
    }
}
