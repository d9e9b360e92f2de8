/*
 * Fills incoming SessionConfig requests with recent readings from six data sources, asking a
 * source for new data under a timeout when no fresh reading is cached. Requests arrive on
 * requestStream and go to handleRequest, which for each slot either marks it ready, flags a cached
 * snapshot for reuse in slotOverrides, or starts an update timer, and then queues the request in
 * pendingRequests. Readings and failures arrive on the per-source streams and update the cached
 * snapshot and that source's ToggleState. Each such change runs reapplyOverrides, then
 * flushPending, which copy flagged snapshots into queued requests and dispatch those that are
 * complete or whose five tracked sources have all answered. Listeners are registered in unregister
 * and onDetach when consent is required; onPause cancels timers, drops all cached state and calls
 * register.
 */
package com.alvotia.core;

import android.content.Context;
import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Built only through CoreBuilder; the transport goes to the base class, and the inherited
 * eventBus, dispatch and runSafely are used throughout.
 */
public class SensorCoordinator extends ComponentBase {

    // Indices into slotOverrides, one per kind of collected data.
    @VisibleForTesting
    public static final int SLOT_WIFI = 0;
    @VisibleForTesting
    public static final int SLOT_CELL = 1;
    @VisibleForTesting
    public static final int SLOT_GPS = 2;
    @VisibleForTesting
    public static final int SLOT_BLUETOOTH = 3;
    @VisibleForTesting
    public static final int SLOT_NETWORK = 4;
    /**
     * SLOT_BEACON is the only slot with no ToggleState and no timer, so it never holds back or
     * counts toward flushPending's resolved and inactive checks.
     */
    @VisibleForTesting
    public static final int SLOT_BEACON = 5;
    private static final String TAG = Logger.tagFor(SensorCoordinator.class);
    /**
     * Default delay, 15 000 ms, before a requested source is treated as failed; it is passed with
     * the stringConstant163 key to every timer's schedule call.
     */
    private static final long TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(15);
    @VisibleForTesting
    public static final long FRESH_WINDOW_MILLIS = TimeUnit.MINUTES.toMillis(3);
    @VisibleForTesting
    public static final long DEFAULT_WINDOW_MILLIS = TimeUnit.MINUTES.toMillis(3);
    /**
     * Read only for isConsentRequired, which decides whether the source listeners get registered.
     */
    private final ConsentManager2 settings;
    /**
     * getElapsed is the reference for every freshness check, so snapshot timestamps have to be on
     * that same time base for the age arithmetic to mean anything.
     */
    private final Clock clock;
    /**
     * Looked up with a key and one of the constant defaults for each window and timeout.
     */
    private final SettingsProvider delayProvider;

    @VisibleForTesting
    public ScopedEventBus<SessionConfig> requestStream;
    @VisibleForTesting
    public ScopedEventBus<LocationBatch> wifiStream;
    @VisibleForTesting
    public ScopedEventBus<RequestOptions> cellStream;
    @VisibleForTesting
    public ScopedEventBus<TimedEvents> gpsStream;
    @VisibleForTesting
    public ScopedEventBus<EventBatch> bluetoothStream;
    @VisibleForTesting
    public ScopedEventBus<TimedKey> networkStream;
    @VisibleForTesting
    public ScopedEventBus<EnvironmentSample> beaconStream;
    @VisibleForTesting
    public ScopedEventBus<FlagValue> reportStream;
    /**
     * Set by registerSubscriptions and cleared by onPause; it decides whether requests are
     * processed and keeps onDetach from registering a second time.
     */
    @VisibleForTesting
    public boolean started;
    /**
     * Per-slot flag meaning the cached snapshot replaces that field in every queued request during
     * reapplyOverrides; all six start false and go back to false on a failure or in onPause.
     */
    @VisibleForTesting
    public SparseBooleanArray slotOverrides;
    /**
     * Replaced by a new list in both reapplyOverrides and flushPending rather than changed in
     * place, so a reference held elsewhere goes stale.
     */
    @VisibleForTesting
    public List<SessionConfig> pendingRequests;
    /**
     * Latest fresh reading per source; each is assigned only when the reading passes its freshness
     * check, and all are set to null in onPause.
     */
    @VisibleForTesting
    public WifiScanResults wifiSnapshot;
    @VisibleForTesting
    public Verdict cellSnapshot;
    @VisibleForTesting
    public CellTowerBatch gpsSnapshot;
    @VisibleForTesting
    public TimedCollection bluetoothSnapshot;
    @VisibleForTesting
    public RetryPolicy networkSnapshot;
    @VisibleForTesting
    public TimedEntry beaconSnapshot;
    /**
     * Every timer created by the update methods, so onPause can cancel those still running; each
     * update method removes the timer it replaces before adding the new one.
     */
    private final List<Debouncer> scheduledTimers;
    /**
     * Current timeout per polled source, beacon having none; a reading or failure for that source
     * cancels it.
     */
    private Debouncer wifiTimer;
    private Debouncer cellTimer;
    private Debouncer gpsTimer;
    private Debouncer bluetoothTimer;
    private Debouncer networkTimer;
    @VisibleForTesting
    public Map<Class<? extends Marker2>, ToggleState> slotStates;

    /**
     * Wires each stream's handler to a static forward method, sets the six override flags, then
     * keys the five polled streams' ToggleStates by event class.
     */
    private SensorCoordinator(CoreBuilder builder) {
        super(CoreBuilder.getTransport(builder));

        ContextHolder.setAppContext(CoreBuilder.getContext(builder));
        clock = CoreBuilder.getClock(builder);
        settings = CoreBuilder.getSettings(builder);
        delayProvider = CoreBuilder.getDelayProvider(builder);
        slotOverrides = new SparseBooleanArray();
        pendingRequests = new ArrayList<>();
        slotStates = new HashMap<>();
        scheduledTimers = new ArrayList<>();
        //noinspection Convert2Diamond
        requestStream = new ScopedEventBus<SessionConfig>(new WeakEventForwarder<SessionConfig>(this) {
            @Override
            public void handleEvent(SessionConfig request) {
                // A request arriving before registerSubscriptions has set started is answered at
                // once with serviceUnavailable(13) for its signals and is never queued.
                if (started) {
                    SensorCoordinator.forwardRequest(SensorCoordinator.this, request);
                } else {
                    SensorCoordinator.forwardEmit(SensorCoordinator.this, SystemError.serviceUnavailable(13), Collections.singletonList(request.getSignals()));
                }
            }
        });
        // Readings and errors both go through static bridges so the anonymous handlers reach
        // private methods; an error takes the same path that a timeout takes.
        wifiStream = new ScopedEventBus<LocationBatch>(new AbstractEventHandler(this) {
            @Override
            public void onEvent(LocationBatch scan) {
                SensorCoordinator.forwardWifiSnapshot(SensorCoordinator.this, scan);
            }

            @Override
            public void onError(SystemError error) {
                SensorCoordinator.forwardWifiFailure(SensorCoordinator.this, error);
            }
        });
        //noinspection Convert2Diamond
        cellStream = new ScopedEventBus<RequestOptions>(new AbstractEventHandler2(this) {

            @Override
            public void handleRequestOptions(RequestOptions reading) {
                SensorCoordinator.forwardCellSnapshot(SensorCoordinator.this, reading);
            }

            @Override
            public void handleSystemError(SystemError error) {
                SensorCoordinator.forwardCellFailure(SensorCoordinator.this, error);
            }
        });
        //noinspection Convert2Diamond
        gpsStream = new ScopedEventBus<TimedEvents>(new AbstractEventHandler3(this) {

            @Override
            public void onPrimaryEvent(TimedEvents batch) {
                SensorCoordinator.forwardGpsSnapshot(SensorCoordinator.this, batch);
            }

            @Override
            public void onSecondaryEvent(SystemError error) {
                SensorCoordinator.forwardGpsFailure(SensorCoordinator.this, error);
            }
        });
        //noinspection Convert2Diamond
        bluetoothStream = new ScopedEventBus<EventBatch>(new AbstractCollectorTask(this) {

            // The bluetooth handler receives the raw device collection and timestamp;
            // emitBluetooth packs them into an EventBatch.
            @Override
            public void onCollection(Collection<DeviceSnapshot> collection, long timestamp) {
                SensorCoordinator.forwardBluetoothCollection(SensorCoordinator.this, collection, timestamp);
            }

            @Override
            public void handleBatch(SystemError error) {
                SensorCoordinator.forwardBluetoothFailure(SensorCoordinator.this, error);
            }
        });
        //noinspection Convert2Diamond
        networkStream = new ScopedEventBus<TimedKey>(new TypedEventSubscriber(this) {

            @Override
            public void onEvent(TimedKey snapshot) {
                SensorCoordinator.forwardNetworkSnapshot(SensorCoordinator.this, snapshot);
            }

            @Override
            public void onError(SystemError error) {
                SensorCoordinator.forwardNetworkFailure(SensorCoordinator.this, error);
            }
        });
        //noinspection Convert2Diamond
        beaconStream = new ScopedEventBus<EnvironmentSample>(new WeakEventForwarder<EnvironmentSample>(this) {

            // The beacon stream only has a data path; there is no failure handler and no timer for
            // it.
            @Override
            public void handleEvent(EnvironmentSample scan) {
                SensorCoordinator.forwardBeaconSnapshot(SensorCoordinator.this, scan);
            }
        });
        //noinspection Convert2Diamond
        reportStream = new ScopedEventBus<FlagValue>(new WeakEventForwarder<FlagValue>(this) {
            @Override
            public void handleEvent(FlagValue statusReport) {
            }
        });
        // Beacon gets no entry in slotStates, which is why allSlotsResolved and allSlotsInactive
        // ignore it.
        initOverrides();
        slotStates.put(LocationBatch.class, new ToggleState(wifiStream));
        slotStates.put(RequestOptions.class, new ToggleState(cellStream));
        slotStates.put(TimedEvents.class, new ToggleState(gpsStream));
        slotStates.put(EventBatch.class, new ToggleState(bluetoothStream));
        slotStates.put(TimedKey.class, new ToggleState(networkStream));
    }

    /**
     * Static bridges called from the anonymous handlers and timer tasks; each delegates to the
     * matching private method.
     */
    public static void forwardWifiFailure(SensorCoordinator sensor, SystemError error) {
        sensor.onWifiFailure(error);
    }

    public static void forwardGpsFailure(SensorCoordinator sensor, SystemError error) {
        sensor.onGpsFailure(error);
    }

    public static void forwardNetworkFailure(SensorCoordinator sensor, SystemError error) {
        sensor.onNetworkFailure(error);
    }

    /**
     * Keeps the batch only when its timestamp is within the fresh window. A stale batch leaves the
     * old snapshot and flag alone but still runs reapplyOverrides so queued requests are
     * re-checked. Unlike wifi and cell, a fresh bluetooth batch never triggers
     * dispatchCurrentState.
     */
    private void adoptBluetoothSnapshot(EventBatch batch, ToggleState toggle) {
        TimedCollection wrapper = new TimedCollection(batch.getEvents(), batch.getTimestamp());
        if (isWithinFreshWindow(wrapper.getTimestamp())) {
            bluetoothSnapshot = wrapper;
            slotOverrides.put(SLOT_BLUETOOTH, true);
            toggle.setCachedValue(true);

        }
        reapplyOverrides();
    }

    public static void forwardBluetoothFailure(SensorCoordinator sensor, SystemError error) {
        sensor.onBluetoothFailure(error);
    }

    /**
     * Entry point for CoreBuilder.build; the tag argument is not read.
     */
    public SensorCoordinator(CoreBuilder builder, ConstructorTag tag) {
        this(builder);
    }

    /**
     * Timer callbacks run through the base class's runSafely; the four per-source variants and
     * forwardTask all do the same.
     */
    public static void forwardNetworkTask(SensorCoordinator sensor, Runnable runnable) {
        sensor.runSafely(runnable);
    }

    public static void forwardCellTask(SensorCoordinator sensor, Runnable runnable) {
        sensor.runSafely(runnable);
    }

    public static void forwardBluetoothTask(SensorCoordinator sensor, Runnable runnable) {
        sensor.runSafely(runnable);
    }

    /**
     * A reading settles a pending slot as ready and cancels the timer before freshness is checked.
     * So a reading that turns out stale still stops the timeout, and the slot counts as answered
     * with no snapshot stored.
     */
    private void handleGps(TimedEvents batch) {
        ToggleState toggle = slotStates.get(TimedEvents.class);
        if (toggle == null) {
            return;
        }
        if (toggle.isPending()) {
            toggle.setPending(false);
            toggle.setCachedValue(true);
        }
        if (gpsTimer != null) {
            gpsTimer.cancel();
        }
        adoptGpsSnapshot(batch, toggle);
    }

    public static void forwardGpsTask(SensorCoordinator sensor, Runnable runnable) {
        sensor.runSafely(runnable);
    }

    /**
     * Shared by errors and timeouts: the slot becomes answered-but-failed (false), the cached
     * snapshot stops being copied into requests, and the merge re-runs so waiting requests can be
     * flushed.
     */
    private void onWifiFailure(SystemError error) {
        ToggleState toggle = slotStates.get(LocationBatch.class);
        if (toggle != null) {
            if (wifiTimer != null) {
                wifiTimer.cancel();
            }
            toggle.setPending(false);
            toggle.setCachedValue(false);
            slotOverrides.put(SensorCoordinator.SLOT_WIFI, false);
            reapplyOverrides();
        }
    }

    private void onBluetoothFailure(SystemError error) {
        ToggleState toggle = slotStates.get(EventBatch.class);
        if (toggle != null) {
            if (bluetoothTimer != null) {
                bluetoothTimer.cancel();
            }
            toggle.setPending(false);
            toggle.setCachedValue(false);
            slotOverrides.put(SensorCoordinator.SLOT_BLUETOOTH, false);
            reapplyOverrides();
        }
    }

    private void onGpsFailure(SystemError error) {
        ToggleState toggle = slotStates.get(TimedEvents.class);
        if (toggle != null) {
            if (gpsTimer != null) {
                gpsTimer.cancel();
            }
            toggle.setPending(false);
            toggle.setCachedValue(false);
            slotOverrides.put(SensorCoordinator.SLOT_GPS, false);
            reapplyOverrides();
        }
    }

    /**
     * Same freshness rule as bluetooth, and likewise no dispatchCurrentState call on success.
     */
    private void adoptGpsSnapshot(TimedEvents batch, ToggleState toggle) {
        CellTowerBatch wrapper = new CellTowerBatch(batch.getEvents(), batch.getTimestamp());
        if (isWithinFreshWindow(wrapper.getTimestamp())) {
            gpsSnapshot = wrapper;
            slotOverrides.put(SLOT_GPS, true);
            toggle.setCachedValue(true);
        }
        reapplyOverrides();
    }

    private void onCellFailure(SystemError error) {
        ToggleState toggle = slotStates.get(RequestOptions.class);
        if (toggle != null) {
            if (cellTimer != null) {
                cellTimer.cancel();
            }
            toggle.setPending(false);
            toggle.setCachedValue(false);
            slotOverrides.put(SensorCoordinator.SLOT_CELL, false);
            reapplyOverrides();
        }
    }

    private void dispatchBeacon(@NonNull EnvironmentSample scan) {
        adoptBeaconSnapshot(scan);
    }

    public static void forwardGpsSnapshot(SensorCoordinator sensor, TimedEvents batch) {
        sensor.handleGps(batch);
    }

    /**
     * Runs when a request lacks wifi data and no fresh snapshot exists. With force set and no
     * timer pending, it dispatches a request built from the stream, starts a timeout that reports
     * timeout(7) through forwardWifiFailure, and leaves the slot pending with no answer. Without
     * force, an unanswered slot is just marked ready without asking the source, so the request
     * does not wait for it. A slot that is already pending is left as it is.
     */
    private void updateWifiTimer(boolean force) {
        final ToggleState toggle = slotStates.get(LocationBatch.class);
        if (toggle == null) {
            return;
        }
        // Force re-asks even after an earlier answer; without force only a slot with a null value
        // is touched.
        boolean shouldSchedule = !toggle.isPending() && (force || toggle.getCachedValue() == null);
        if (shouldSchedule) {
            if (force) {
                dispatch(EventBatch6.of(toggle.getSource()));
                // Drop the old timer from the list before replacing it, so the list only grows by
                // one live timer per source.
                scheduledTimers.remove(wifiTimer);
                wifiTimer = new Debouncer(
                        eventBus.getService(componentName()),
                        new ElapsedTimeTask() {
                            @Override
                            public void execute() {
                                SensorCoordinator.forwardTask(SensorCoordinator.this, new Runnable() {
                                    @Override
                                    public void run() {
                                        SensorCoordinator.forwardWifiFailure(SensorCoordinator.this, SystemError.timeout(7));
                                    }
                                });
                            }
                        }
                );
                wifiTimer.schedule(delayProvider.getSetting(StringConstants3.stringConstant163, TIMEOUT_MILLIS));
                scheduledTimers.add(wifiTimer);
                // Pending with a null value keeps allSlotsResolved false until data, an error or
                // the timeout arrives.
                toggle.setPending(true);
                toggle.setCachedValue(null);
            } else {
                toggle.setPending(false);
                toggle.setCachedValue(true);
            }
        }
    }

    private void dispatchRequest(SessionConfig request) {
        handleRequest(request);
    }

    public static void forwardCellFailure(SensorCoordinator sensor, SystemError error) {
        sensor.onCellFailure(error);
    }

    /**
     * Same pattern as updateWifiTimer, driven by the request's verbose flag, reporting timeout(8)
     * on expiry.
     */
    private void updateCellTimer(boolean force) {
        final ToggleState toggle = slotStates.get(RequestOptions.class);
        if (toggle == null) {
            return;
        }
        boolean shouldSchedule = !toggle.isPending() && (force || toggle.getCachedValue() == null);
        if (shouldSchedule) {
            if (force) {
                dispatch(ProviderRef.forPrimary(toggle.getSource()));
                scheduledTimers.remove(cellTimer);
                cellTimer = new Debouncer(
                        eventBus.getService(componentName()),
                        new ElapsedTimeTask() {
                            @Override
                            public void execute() {
                                SensorCoordinator.forwardCellTask(SensorCoordinator.this, new Runnable() {
                                    @Override
                                    public void run() {
                                        SensorCoordinator.forwardCellFailure(SensorCoordinator.this, SystemError.timeout(8));
                                    }
                                });
                            }
                        }
                );
                cellTimer.schedule(delayProvider.getSetting(StringConstants3.stringConstant163, TIMEOUT_MILLIS));
                scheduledTimers.add(cellTimer);
                toggle.setPending(true);
                toggle.setCachedValue(null);
            } else {
                toggle.setPending(false);
                toggle.setCachedValue(true);
            }
        }
    }

    public static void forwardCellSnapshot(SensorCoordinator sensor, RequestOptions reading) {
        sensor.handleCell(reading);
    }

    /**
     * Age is clock.getElapsed() minus the timestamp. At elapsed 200 000 a reading stamped 50 000
     * is 150 000 old and passes the 180 000 default, while one stamped 10 000 is 190 000 old and
     * fails. A timestamp ahead of the clock gives a negative age, which passes any non-negative
     * window.
     */
    private boolean isWithinFreshWindow(long elapsed) {
        long window = delayProvider.getSetting(StringConstants3.stringConstant162, FRESH_WINDOW_MILLIS);
        return clock.getElapsed() - elapsed <= window;
    }

    public static void forwardNetworkSnapshot(SensorCoordinator sensor, TimedKey snapshot) {
        sensor.handleNetwork(snapshot);
    }

    /**
     * The reading's enabled flag picks the window: set uses the stringConstant164 window, clear
     * uses the fresh window. Both default to 180 000 ms, so they differ only when the settings
     * differ. The age comes from the criteria's getTime, so a null criteria here throws.
     */
    private boolean isCellUsable(RequestOptions reading) {
        boolean strict = reading.getEnabledFlag();
        DeviceLocation location = reading.getCriteria();
        return strict ? isWithinDefaultWindow(location.getTime()) : isWithinFreshWindow(location.getTime());
    }

    public static void forwardWifiSnapshot(SensorCoordinator sensor, LocationBatch scan) {
        sensor.handleWifi(scan);
    }

    public static void forwardBeaconSnapshot(SensorCoordinator sensor, EnvironmentSample scan) {
        sensor.dispatchBeacon(scan);
    }

    public static void forwardRequest(SensorCoordinator sensor, SessionConfig request) {
        sensor.dispatchRequest(request);
    }

    /**
     * Dispatches a status together with the signals it answers; the not-started rejection uses it.
     */
    public static void forwardEmit(SensorCoordinator sensor, Request3 status, Collection collection) {
        sensor.dispatch(status, collection);
    }

    public static void forwardTask(SensorCoordinator sensor, Runnable runnable) {
        sensor.runSafely(runnable);
    }

    public static void forwardBluetoothCollection(SensorCoordinator sensor, Collection collection, long timestamp) {
        sensor.emitBluetooth(collection, timestamp);
    }

    /**
     * Network counterpart of onWifiFailure; it clears the same flag index that
     * adoptNetworkSnapshot sets with the literal 4.
     */
    private void onNetworkFailure(SystemError error) {
        ToggleState toggle = slotStates.get(TimedKey.class);
        if (toggle != null) {
            if (networkTimer != null) {
                networkTimer.cancel();
            }
            toggle.setPending(false);
            toggle.setCachedValue(false);
            slotOverrides.put(SensorCoordinator.SLOT_NETWORK, false);
            reapplyOverrides();
        }
    }

    /**
     * Only a reading with the enabled flag settles the slot and cancels the timer. A reading
     * without it is still passed to adoptCellSnapshot, but any pending timeout keeps running, so
     * the slot can still fail later even though the reading was stored.
     */
    private void handleCell(RequestOptions reading) {
        ToggleState toggle = slotStates.get(RequestOptions.class);
        if (toggle == null) {
            return;
        }
        if (reading.getEnabledFlag()) {
            toggle.setPending(false);
            toggle.setCachedValue(true);
            if (cellTimer != null) {
                cellTimer.cancel();
            }
        }
        adoptCellSnapshot(reading, toggle);
    }

    /**
     * Stores the reading when isCellUsable passes; if no requests are queued, it also broadcasts
     * the full current state through dispatchCurrentState before the merge.
     */
    private void adoptCellSnapshot(RequestOptions reading, ToggleState toggle) {
        Verdict snapshot = new Verdict.Builder()
                .setLocation(reading.getCriteria())
                .setFlag(reading.getWaitFlag())
                .setOptionalFlag(reading.getStrictFlag())
                .build();
        if (isCellUsable(reading)) {
            cellSnapshot = snapshot;
            slotOverrides.put(SLOT_CELL, true);
            toggle.setCachedValue(true);
            if (pendingRequests.isEmpty()) {
                dispatchCurrentState();
            }
        }
        reapplyOverrides();
    }

    /**
     * Same settle-and-cancel steps as handleGps, for the network slot.
     */
    private void handleNetwork(@NonNull TimedKey snapshot) {
        ToggleState toggle = slotStates.get(TimedKey.class);
        if (toggle == null) {
            return;
        }
        if (toggle.isPending()) {
            toggle.setPending(false);
            toggle.setCachedValue(true);
        }
        if (networkTimer != null) {
            networkTimer.cancel();
        }
        adoptNetworkSnapshot(snapshot, toggle);
    }

    /**
     * Freshness is judged on the event timestamp, which is stored as the window field of the built
     * RetryPolicy; index 4 equals SLOT_NETWORK.
     */
    private void adoptNetworkSnapshot(TimedKey snapshot, ToggleState toggle) {
        RetryPolicy wrapper = new RetryPolicy.Builder2()
                .withRetries(snapshot.getKey().getPrimaryCode())
                .withDelay(snapshot.getKey().getSecondaryCode())
                .withWindowMillis(snapshot.getTimestamp())
                .build();
        if (isWithinFreshWindow(wrapper.getWindowMillis())) {
            networkSnapshot = wrapper;
            slotOverrides.put(4, true);
            toggle.setCachedValue(true);

        }
        reapplyOverrides();
    }

    /**
     * Same settle-and-cancel steps as handleGps, for the wifi slot.
     */
    private void handleWifi(@NonNull LocationBatch scan) {
        ToggleState toggle = slotStates.get(LocationBatch.class);
        if (toggle == null) {
            return;
        }
        if (toggle.isPending()) {
            toggle.setPending(false);
            toggle.setCachedValue(true);
        }
        if (wifiTimer != null) {
            wifiTimer.cancel();
        }
        adoptWifiSnapshot(scan, toggle);
    }

    /**
     * Freshness uses scan.getTimestampMillis, stored as the snapshot timestamp; as with cell, a
     * fresh reading with nothing queued also triggers dispatchCurrentState.
     */
    private void adoptWifiSnapshot(LocationBatch scan, ToggleState toggle) {
        Collection<ScanResultInfo> collection = scan.getItems();
        WifiScanResults snapshot = new WifiScanResults.Builder2()
                .setResults(collection)
                .setTimestamp(scan.getTimestampMillis())
                .setComplete(scan.getTimestamp())
                .build();
        if (isWithinFreshWindow(snapshot.getTimestamp())) {
            wifiSnapshot = snapshot;
            slotOverrides.put(SLOT_WIFI, true);
            toggle.setCachedValue(true);
            if (pendingRequests.isEmpty()) {
                dispatchCurrentState();
            }
        }
        reapplyOverrides();
    }

    /**
     * With no ToggleState for beacon, a fresh reading only sets the snapshot and override flag and
     * never changes whether the sources count as resolved.
     */
    private void adoptBeaconSnapshot(EnvironmentSample scan) {
        TimedEntry snapshot = new TimedEntry.Builder2()
                .setCode(scan.getType())
                .setTimestamp(scan.getTimestamp())
                .build();
        if (isWithinFreshWindow(snapshot.getTimestamp())) {
            beaconSnapshot = snapshot;
            slotOverrides.put(SLOT_BEACON, true);
        }
        reapplyOverrides();
    }

    /**
     * For each of the six fields, a value already in the request marks the slot ready. A missing
     * value is covered either by a fresh cached snapshot (slot marked ready, override set) or by
     * the slot's update method, whose force flag comes from the request. Beacon only reuses a
     * fresh snapshot and never asks its source. The request is queued before reapplyOverrides, so
     * one fully covered by the cache can be sent within this same call.
     */
    private void handleRequest(SessionConfig request) {
        DeviceSession metadata = request.getMetadata();
        if (metadata.getLocation() == null) {
            if (wifiSnapshot != null && isWithinFreshWindow(wifiSnapshot.getTimestamp())) {
                markSlotReady(LocationBatch.class);
                slotOverrides.put(SLOT_WIFI, true);
            } else {
                // isEnabled decides whether wifi is asked for, or the slot is just marked ready.
                updateWifiTimer(request.isEnabled());
            }
        } else {
            markSlotReady(LocationBatch.class);
        }
        if (metadata.getSignal() == null) {
            // Here the cell snapshot is always checked against the fresh window using getDuration,
            // not by isCellUsable's rule.
            if (cellSnapshot != null && isWithinFreshWindow(cellSnapshot.getDuration())) {
                markSlotReady(RequestOptions.class);
                slotOverrides.put(SLOT_CELL, true);
            } else {
                updateCellTimer(request.isVerbose());
            }
        } else {
            markSlotReady(RequestOptions.class);
        }
        if (metadata.getDevice() == null) {
            if (gpsSnapshot != null && isWithinFreshWindow(gpsSnapshot.getTimestamp())) {
                markSlotReady(TimedEvents.class);
                slotOverrides.put(SLOT_GPS, true);
            } else {
                // GPS and network take no force flag and ask their source whenever the slot is
                // unanswered and not pending.
                updateGpsTimer();
            }
        } else {
            markSlotReady(TimedEvents.class);
        }
        if (metadata.getNetwork() == null) {
            if (bluetoothSnapshot != null && isWithinFreshWindow(bluetoothSnapshot.getTimestamp())) {
                markSlotReady(EventBatch.class);
                slotOverrides.put(SLOT_BLUETOOTH, true);
            } else {
                updateBluetoothTimer(request.isDebug());
            }
        } else {
            markSlotReady(EventBatch.class);
        }
        if (metadata.getBattery() == null) {
            if (networkSnapshot != null && isWithinFreshWindow(networkSnapshot.getWindowMillis())) {
                markSlotReady(TimedKey.class);
                slotOverrides.put(SLOT_NETWORK, true);
            } else {
                updateNetworkTimer();
            }
        } else {
            markSlotReady(TimedKey.class);
        }
        if (metadata.getSensors() == null) {
            if (beaconSnapshot != null && isWithinFreshWindow(beaconSnapshot.getTimestamp())) {
                slotOverrides.put(SLOT_BEACON, true);
            }
        }
        pendingRequests.add(request);
        reapplyOverrides();
    }

    /**
     * Marks a slot answered as ready without touching its pending flag or timer.
     */
    private void markSlotReady(Class<? extends Marker2> slotClass) {
        ToggleState state = slotStates.get(slotClass);
        if (state != null) {
            state.setCachedValue(true);
        }
    }

    /**
     * Same as handleGps but for bluetooth; the EventBatch is built before the null check on the
     * state.
     */
    private void emitBluetooth(Collection<DeviceSnapshot> collection, long elapsed) {
        ToggleState state = slotStates.get(EventBatch.class);
        EventBatch start = new EventBatch(collection, elapsed);
        if (state == null) {
            return;
        }
        if (state.isPending()) {
            state.setPending(false);
            state.setCachedValue(true);
        }
        if (bluetoothTimer != null) {
            bluetoothTimer.cancel();
        }

        adoptBluetoothSnapshot(start, state);
    }

    /**
     * Same pattern as updateWifiTimer, driven by the request's debug flag, reporting timeout(10)
     * on expiry.
     */
    private void updateBluetoothTimer(boolean force) {
        final ToggleState toggle = slotStates.get(EventBatch.class);
        if (toggle == null) {
            return;
        }
        boolean shouldSchedule = !toggle.isPending() && (force || toggle.getCachedValue() == null);
        if (shouldSchedule) {
            if (force) {
                dispatch(WrappedValue.of(toggle.getSource()));
                scheduledTimers.remove(bluetoothTimer);
                bluetoothTimer = new Debouncer(
                        eventBus.getService(componentName()),
                        new ElapsedTimeTask() {
                            @Override
                            public void execute() {
                                SensorCoordinator.forwardBluetoothTask(SensorCoordinator.this, new Runnable() {
                                    @Override
                                    public void run() {
                                        SensorCoordinator.forwardBluetoothFailure(SensorCoordinator.this, SystemError.timeout(10));
                                    }
                                });
                            }
                        }
                );
                bluetoothTimer.schedule(delayProvider.getSetting(StringConstants3.stringConstant163, TIMEOUT_MILLIS));
                scheduledTimers.add(bluetoothTimer);
                toggle.setPending(true);
                toggle.setCachedValue(null);
            } else {
                toggle.setPending(false);
                toggle.setCachedValue(true);
            }

        }
    }

    /**
     * Same age test as isWithinFreshWindow, but with the window read under stringConstant164.
     */
    private boolean isWithinDefaultWindow(long elapsed) {
        long window = delayProvider.getSetting(StringConstants3.stringConstant164, DEFAULT_WINDOW_MILLIS);
        return clock.getElapsed() - elapsed <= window;
    }

    /**
     * Writes false for indices 0 through 5, giving every slot an explicit entry.
     */
    private void initOverrides() {
        for (int idx = SLOT_WIFI; idx <= SLOT_BEACON; idx++) {
            slotOverrides.put(idx, false);
        }
    }

    /**
     * Asks the GPS source and starts a timeout when the slot has no answer and none is pending;
     * expiry reports timeout(SLOT_GPS + 10), which is 12.
     */
    private void updateGpsTimer() {
        final ToggleState toggle = slotStates.get(TimedEvents.class);
        if (toggle == null) {
            return;
        }
        boolean shouldSchedule = toggle.getCachedValue() == null && !toggle.isPending();
        if (shouldSchedule) {
            dispatch(EventHolder.of(toggle.getSource()));
            scheduledTimers.remove(gpsTimer);
            gpsTimer = new Debouncer(
                    eventBus.getService(componentName()),
                    new ElapsedTimeTask() {
                        @Override
                        public void execute() {
                            SensorCoordinator.forwardGpsTask(SensorCoordinator.this, new Runnable() {
                                @Override
                                public void run() {
                                    SensorCoordinator.forwardGpsFailure(SensorCoordinator.this, SystemError.timeout(SLOT_GPS + 10));
                                }
                            });
                        }
                    }
            );
            gpsTimer.schedule(delayProvider.getSetting(StringConstants3.stringConstant163, TIMEOUT_MILLIS));
            scheduledTimers.add(gpsTimer);
            toggle.setPending(true);
            toggle.setCachedValue(null);
        }
    }

    /**
     * Registers the five polled streams under their event classes plus the beacon stream, then
     * sets started so requests are processed instead of rejected.
     */
    private void registerSubscriptions() {
        for (Map.Entry<Class<? extends Marker2>, ToggleState> entry : slotStates.entrySet()) {
            eventBus.registerListener(entry.getKey(), entry.getValue().getSource());
        }
        eventBus.registerListener(EnvironmentSample.class, beaconStream);
        started = true;
    }

    /**
     * True when each of the five ToggleStates holds a non-null value, whether true or false;
     * beacon is not counted.
     */
    private boolean allSlotsResolved() {
        for (ToggleState toggle : slotStates.values()) {
            if (toggle.getCachedValue() == null) {
                return false;
            }
        }
        return true;
    }

    // Sends requests that are complete or whose sources have all answered; the rest stay pending.
    private void flushPending() {
        // Both checks are taken before clearSlots runs, so this pass uses the pre-reset values.
        // For example, if wifi is true and the other four are false, a partly filled request sees
        // resolved true and inactive false and goes out as a PayloadHolder; if all five are false
        // it gets serviceUnavailable(13).
        List<SessionConfig> retained = new ArrayList<>();
        boolean resolved = allSlotsResolved();
        boolean inactive = allSlotsInactive();
        // The reset only happens once all five sources have answered.
        if (resolved) {
            clearSlots();
        }
        for (SessionConfig config : pendingRequests) {
            DeviceSession metadata = config.getMetadata();
            boolean isComplete = metadata.isComplete();
            if (isComplete || resolved) {
                if (isComplete) {
                    dispatch(new PayloadHolder(config.getMetadata()), Collections.singletonList(config.getSignals()));
                } else if (inactive || metadata.isEmpty()) {
                    dispatch(SystemError.serviceUnavailable(13), Collections.singletonList(config.getSignals()));
                } else {
                    dispatch(new PayloadHolder(config.getMetadata()), Collections.singletonList(config.getSignals()));
                }
            } else {
                retained.add(config);
            }
        }
        // Requests that are incomplete while some source is still unanswered stay queued for the
        // next merge.
        pendingRequests.clear();
        pendingRequests = retained;
    }

    /**
     * Broadcasts all six cached snapshots, nulls included, as one DeviceSession with no target
     * signals; only wifi and cell adoption call it, and only when no requests are queued.
     */
    private void dispatchCurrentState() {
        DeviceSession snapshot = new DeviceSession.Builder2()
                .setDevice(gpsSnapshot)
                .setSignal(cellSnapshot)
                .setLocation(wifiSnapshot)
                .setNetwork(bluetoothSnapshot)
                .setBattery(networkSnapshot)
                .setSensors(beaconSnapshot)
                .setExpiresAt(clock.getElapsed())
                .setCreatedAt(clock.getLimit())
                .build();
        dispatch(new PayloadHolder(snapshot));
    }

    /**
     * Runs after all five sources have answered and again in onPause.
     */
    private void clearSlots() {
        for (ToggleState toggle : slotStates.values()) {
            toggle.reset();
        }
    }

    // Puts the current snapshots into the pending requests for every slot flagged in slotOverrides.
    private void reapplyOverrides() {
        // Each queued request is rebuilt with a new DeviceSession. A flagged slot takes the cached
        // snapshot, even over a value the request arrived with, and an unflagged slot keeps the
        // request's value. Session id and both times are copied across. flushPending then runs on
        // the rebuilt list, so each caller that changes snapshots or flags ends with a send
        // attempt.
        List<SessionConfig> merged = new ArrayList<>();
        for (SessionConfig config : pendingRequests) {
            DeviceSession metadata = config.getMetadata();
            WifiScanResults wifi = metadata.getLocation();
            Verdict cell = metadata.getSignal();
            CellTowerBatch gps = metadata.getDevice();
            TimedCollection bluetooth = metadata.getNetwork();
            RetryPolicy network = metadata.getBattery();
            TimedEntry beacons = metadata.getSensors();
            if (slotOverrides.get(SLOT_WIFI)) {
                wifi = wifiSnapshot;
            }
            if (slotOverrides.get(SLOT_CELL)) {
                cell = cellSnapshot;
            }
            if (slotOverrides.get(SLOT_GPS)) {
                gps = gpsSnapshot;
            }
            if (slotOverrides.get(SLOT_BLUETOOTH)) {
                bluetooth = bluetoothSnapshot;
            }
            if (slotOverrides.get(SLOT_NETWORK)) {
                network = networkSnapshot;
            }
            if (slotOverrides.get(SLOT_BEACON)) {
                beacons = beaconSnapshot;
            }
            DeviceSession session = new DeviceSession.Builder2()
                    .setLocation(wifi)
                    .setSignal(cell)
                    .setDevice(gps)
                    .setNetwork(bluetooth)
                    .setSensors(beacons)
                    .setBattery(network)
                    .setSessionId(metadata.getSessionId())
                    .setExpiresAt(metadata.getExpiresAt())
                    .setCreatedAt(metadata.getCreatedAt())
                    .build();
            merged.add(
                    config.toBuilder()
                            .withMetadata(session)
                            .build());
        }
        pendingRequests.clear();
        pendingRequests = merged;
        flushPending();
    }

    /**
     * Same as updateGpsTimer for the network slot; expiry reports timeout(SLOT_NETWORK + 7), which
     * is 11.
     */
    private void updateNetworkTimer() {
        final ToggleState toggle = slotStates.get(TimedKey.class);
        if (toggle == null) {
            return;
        }
        boolean shouldSchedule = toggle.getCachedValue() == null && !toggle.isPending();
        if (shouldSchedule) {
            dispatch(new ResultWrapper(toggle.getSource()));
            scheduledTimers.remove(networkTimer);
            networkTimer = new Debouncer(
                    eventBus.getService(componentName()),
                    new ElapsedTimeTask() {
                        @Override
                        public void execute() {
                            SensorCoordinator.forwardNetworkTask(SensorCoordinator.this, new Runnable() {
                                @Override
                                public void run() {
                                    SensorCoordinator.forwardNetworkFailure(SensorCoordinator.this, SystemError.timeout(SensorCoordinator.SLOT_NETWORK + 7));
                                }
                            });
                        }
                    }
            );
            networkTimer.schedule(delayProvider.getSetting(StringConstants3.stringConstant163, TIMEOUT_MILLIS));
            scheduledTimers.add(networkTimer);
            toggle.setPending(true);
            toggle.setCachedValue(null);
        }
    }

    // True only when every slot has reported false.
    private boolean allSlotsInactive() {
        // An unanswered slot also makes this false; beacon is not checked.
        for (ToggleState toggle : slotStates.values()) {
            Boolean value = toggle.getCachedValue();
            if (value == null || value) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onResume() {

    }

    /**
     * Cancels the listed timers, unregisters every stream including requestStream and
     * reportStream, and clears started. It also drops the snapshots and the queued requests
     * without answering them, resets flags and slots, and ends by calling the base register.
     */
    @Override
    public void onPause() {
        for (Debouncer timer : scheduledTimers) {
            if (timer != null) {
                timer.cancel();
            }
        }
        for (Map.Entry<Class<? extends Marker2>, ToggleState> entry : slotStates.entrySet()) {
            eventBus.unregisterListener(entry.getKey(), entry.getValue().getSource());
        }
        eventBus.unregisterListener(EnvironmentSample.class, beaconStream);
        eventBus.unregisterListener(SessionConfig.class, requestStream);
        eventBus.unregisterListener(FlagValue.class, reportStream);
        started = false;
        wifiSnapshot = null;
        cellSnapshot = null;
        gpsSnapshot = null;
        bluetoothSnapshot = null;
        networkSnapshot = null;
        beaconSnapshot = null;
        pendingRequests.clear();
        initOverrides();
        clearSlots();
        register();
    }

    @Override
    public void onDetach() {
        // Registers the source listeners when consent is required and they are not registered yet;
        // the started check prevents a second registration.
        if (settings.isConsentRequired() && !started) {
            registerSubscriptions();
        }
    }

    /**
     * After the base unregister, registers the request and report listeners and, when consent is
     * required, the source listeners as well; unlike onDetach it does not look at started.
     */
    @Override
    public void unregister() {
        super.unregister();
        eventBus.registerListener(SessionConfig.class, requestStream);
        eventBus.registerListener(FlagValue.class, reportStream);

        if (settings.isConsentRequired()) {
            registerSubscriptions();
        }
    }

    @Override
    public void onStart() {

    }

    /**
     * Context and transport are taken by the constructor and the rest by chained setters. build
     * does not check for unset values, yet the coordinator uses clock and delayProvider for every
     * freshness check and timer, and settings in its lifecycle methods.
     */
    public static class CoreBuilder {

        private final Context context;
        private final EventBus3 transport;
        private ConsentManager2 settings;
        private Clock clock;
        private SettingsProvider delayProvider;

        public CoreBuilder withSettings(ConsentManager2 settings) {
            this.settings = settings;
            return this;
        }

        public CoreBuilder withDelayProvider(SettingsProvider provider) {
            this.delayProvider = provider;
            return this;
        }

        public CoreBuilder withClock(Clock clock) {
            this.clock = clock;
            return this;
        }

        public SensorCoordinator build() {
            // Passes a null tag, which the public constructor does not read.
            return new SensorCoordinator(this, null);
        }

        /**
         * Static accessors let the coordinator's constructor read the builder's private fields.
         */
        public static EventBus3 getTransport(CoreBuilder instance) {
            return instance.transport;
        }

        public CoreBuilder(Context context, EventBus3 transport) {
            this.context = context;
            this.transport = transport;
        }

        public static SettingsProvider getDelayProvider(CoreBuilder instance) {
            return instance.delayProvider;
        }

        public static Context getContext(CoreBuilder instance) {
            return instance.context;
        }

        public static ConsentManager2 getSettings(CoreBuilder instance) {
            return instance.settings;
        }

        public static Clock getClock(CoreBuilder instance) {
            return instance.clock;
        }
    }

}
