/*
 * Gathers the cell towers reported by the TelephonyManager and the current connection state, and
 * dispatches both through the ComponentBase machinery. On start, a BooleanCallback is subscribed
 * to the EventSource2 on the component's handler, and one tower snapshot and one initial state are
 * sent. Later callbacks post a refresh that rebuilds the state and dispatches it only when its
 * content changed. A ScopedEventBus subscription answers each EventHolder event by sending either
 * a tower snapshot or an error to the subscription that event carries. currentState is shared by
 * updateState, computeState and onPause.
 */
package com.alvotia.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Collects the visible cell towers and the connection state and dispatches them.
 */
public class CellInfoCollector extends ComponentBase {

    private static final String TAG = Logger.tagFor(CellInfoCollector.class);

    /**
     * Source of connection-state changes: listener is subscribed to it, and its getConfig()
     * supplies the ActiveNetworkInfo that buildState turns into a ConnectionInfo.
     */
    private final EventSource2 collector;
    /**
     * Receives booleans from collector; true makes the posted refresh rebuild the state from
     * collector's current config, and false recomputes it from currentState alone.
     */
    @VisibleForTesting public BooleanCallback listener;
    private final SdkErrorLogger errorLogger;
    private final DeviceStateSource telephony;
    private final Clock deviceIds;
    private final LocationApi permissions;
    private final SensorStatusProvider connectivity;
    /**
     * Listener for EventHolder events; each event carries a subscription that receives its own
     * tower snapshot or error.
     */
    @VisibleForTesting
    public ScopedEventBus<EventHolder> cellSubscription;
    /**
     * Last state sent by updateState; a new state is dispatched only when its content differs from
     * this one, and computeState reuses its connection type.
     */
    @VisibleForTesting public ConnectionInfo currentState;

    @Override
    public void onPause() {
        // Sends a final tower snapshot, then clears currentState so that the next updateState
        // compares against null instead of the state sent before the pause.
        applyCellResult(buildResult().getCells());
        collector.subscribe(listener);
        eventBus.unregisterListener(EventHolder.class, cellSubscription);
        currentState = null;
        register();
    }

    /**
     * Collects the visible cell towers.
     *
     * @return the valid cell towers, or null if they could not be fetched.
     */
    @SuppressLint("MissingPermission")
    public Collection<CellTower> collectCellInfos() {
        final TelephonyManager manager = (TelephonyManager)
                ContextHolder.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Without a telephony service, or when Preconditions.isCacheEnabled() is false, null is
        // returned just as for a failure; buildResult turns that into a systemService error.
        if (manager == null || !Preconditions.isCacheEnabled()) {
            return null;
        }

        try {
            final List<CellInfo> infos = manager.getAllCellInfo();
            if (infos == null) return null;


            // The set keeps towers that compare equal only once, so it can hold fewer entries than
            // infos.
            final Collection<CellTower> buffer = new HashSet<>();
            for (CellInfo info : infos) {

                final CellTower cellInfo;

                if (info instanceof CellInfoGsm) {
                    cellInfo = new CellTower((CellInfoGsm) info);

                } else if (info instanceof CellInfoLte) {
                    cellInfo = new CellTower((CellInfoLte) info);

                } else if (info instanceof CellInfoWcdma) {
                    cellInfo = new CellTower((CellInfoWcdma) info);

                } else {
                    // Cell types other than GSM, LTE and WCDMA are skipped here, and towers of the
                    // known types that fail isValid() are skipped below.
                    cellInfo = null;
                }

                if (cellInfo != null && cellInfo.isValid()) {
                    buffer.add(cellInfo);
                }
            }

            return buffer;

        } catch (Throwable exception) {
            // Any Throwable from the platform call or from CellTower is logged, not rethrown, and
            // the method then returns null.
            errorLogger.log(TAG, exception, LocationSdkModules.ERROR, false);
        }

        return null;
    }

    @Override
    public void onResume() {
        collector.subscribe(listener);
    }

    @Override
    public void unregister() {
        super.unregister();
        eventBus.registerListener(EventHolder.class, cellSubscription);
    }

    @Override
    public void onStart() {
        // Listener callbacks are delivered on the handler of this component's service, so
        // scheduled refreshes start there; one tower snapshot and the state for the current config
        // are then dispatched.
        collector.subscribeOn(listener, eventBus.getService(componentName()).getHandler());
        applyCellResult(buildResult().getCells());
        updateState(buildState(collector.getConfig()));
    }

    /**
     * Result of buildResult: cells with a null error when towers were read, otherwise null cells
     * together with the error explaining why.
     */
    public static class CellInfoResult {
        private final TimedEvents cells;
        private final SystemError error;

        public CellInfoResult(TimedEvents cells, SystemError error) {
            this.cells = cells;
            this.error = error;
        }

        public TimedEvents getCells() {
            return cells;
        }

        public SystemError getError() {
            return error;
        }
    }

    /**
     * Null snapshots are dropped here, so buildResult's errors never reach the general dispatch;
     * only dispatchResult sends them, and only to one subscriber.
     */
    private void applyCellResult(TimedEvents cells) {
        if (cells != null) {
            dispatch(cells);
        }
    }

    @NonNull
    private CellInfoResult buildResult() {
        // Three outcomes: if collection is allowed and towers are read, the result is a
        // TimedEvents stamped with deviceIds.getElapsed(); if it is allowed but collectCellInfos
        // returned null, the error is systemService(12); if it is not allowed, the error is
        // serviceUnavailable(12).
        if (canCollect()) {
            final Collection<CellTower> cells = collectCellInfos();

            if (cells != null) {
                return new CellInfoResult(new TimedEvents(cells, deviceIds.getElapsed()), null);
            } else {
                return new CellInfoResult(null, SystemError.systemService(12));
            }
        } else {
            return new CellInfoResult(null, SystemError.serviceUnavailable(12));
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private boolean canCollect() {
        // Both connectivity.isCharging(), through isEnabled, and permissions.isLocationEnabled()
        // must be true.
        return isEnabled() && permissions.isLocationEnabled();
    }

    private boolean isEnabled() {
        return connectivity.isCharging();
    }

    /**
     * The work is posted through postIfActive rather than run inline. With needCellUpdate false,
     * computeState recomputes the state; with true, the state is built from collector's config,
     * and a null config dispatches nothing.
     */
    private void scheduleRefresh(final boolean needCellUpdate) {
        postIfActive(
                new Runnable() {
                    @Override
                    public void run() {
                        final ConnectionInfo state;
                        if (!needCellUpdate) {
                            state = getCurrentState(CellInfoCollector.this);
                        } else {
                            final ActiveNetworkInfo result = getCollector(CellInfoCollector.this).getConfig();
                            if (result != null) {
                                state = buildState(result);
                            } else {
                                state = null;
                            }
                        }

                        if (state != null) {
                            applyState(CellInfoCollector.this, state);
                        }
                    }
                }
        );
    }

    @VisibleForTesting
    public CellInfoCollector(CellInfoCollectorBuilder builder) {
        super(CellInfoCollectorBuilder.getHost(builder));
        // Sets the app context that collectCellInfos and buildState read through ContextHolder;
        // any dependency left unset on the builder is stored as null.
        ContextHolder.setAppContext(CellInfoCollectorBuilder.getContext(builder));
        this.telephony = CellInfoCollectorBuilder.getTelephony(builder);
        this.collector = CellInfoCollectorBuilder.getCollector(builder);
        this.permissions = CellInfoCollectorBuilder.getPermissionChecker(builder);
        this.connectivity = CellInfoCollectorBuilder.getConnectivity(builder);
        this.deviceIds = CellInfoCollectorBuilder.getDeviceIds(builder);
        this.errorLogger = CellInfoCollectorBuilder.getErrorLogger(builder);
        final CellInfoCollector that = this;
        // Both callbacks pass that to the static helpers below, so a boolean from collector
        // reaches scheduleRefresh and an event reaches dispatchResult.
        this.listener = new BooleanCallback() {
            @Override
            public void onResult(boolean value) {
                refreshState(that, value);
            }
        };
        this.cellSubscription = new ScopedEventBus<EventHolder>(new WeakEventForwarder<EventHolder>(this) {
            @Override
            public void handleEvent(EventHolder event) {
                applySubscription(that, event.getValue());
            }
        });
    }

    public static class CellInfoCollectorBuilder {

        private final Context context;

        public static Context getContext(CellInfoCollectorBuilder builder) {
            return builder.context;
        }

        private final EventBus3 eventBus;

        public static EventBus3 getHost(CellInfoCollectorBuilder builder) {
            return builder.eventBus;
        }

        private DeviceStateSource telephony;

        public static DeviceStateSource getTelephony(CellInfoCollectorBuilder builder) {
            return builder.telephony;
        }

        private EventSource2 collector;

        public static EventSource2 getCollector(CellInfoCollectorBuilder builder) {
            return builder.collector;
        }

        private LocationApi permissionChecker;

        public static LocationApi getPermissionChecker(CellInfoCollectorBuilder builder) {
            return builder.permissionChecker;
        }

        private Clock deviceIds;

        public static Clock getDeviceIds(CellInfoCollectorBuilder builder) {
            return builder.deviceIds;
        }

        private SdkErrorLogger errorLogger;

        public static SdkErrorLogger getErrorLogger(CellInfoCollectorBuilder builder) {
            return builder.errorLogger;
        }

        private SensorStatusProvider connectivity;

        public static SensorStatusProvider getConnectivity(CellInfoCollectorBuilder builder) {
            return builder.connectivity;
        }

        public CellInfoCollectorBuilder(Context context, EventBus3 eventBus) {
            this.context = context;
            this.eventBus = eventBus;
        }

        public CellInfoCollectorBuilder setTelephony(DeviceStateSource telephony) {
            this.telephony = telephony;
            return this;
        }

        public CellInfoCollectorBuilder setCollector(EventSource2 collector) {
            this.collector = collector;
            return this;
        }

        public CellInfoCollectorBuilder setPermissionChecker(LocationApi permissionChecker) {
            this.permissionChecker = permissionChecker;
            return this;
        }

        public CellInfoCollectorBuilder setDeviceIds(Clock deviceIds) {
            this.deviceIds = deviceIds;
            return this;
        }

        public CellInfoCollectorBuilder setErrorLogger(SdkErrorLogger errorLogger) {
            this.errorLogger = errorLogger;
            return this;
        }

        public CellInfoCollectorBuilder setConnectivity(SensorStatusProvider connectivity) {
            this.connectivity = connectivity;
            return this;
        }

        public CellInfoCollector build() {
            return new CellInfoCollector(this);
        }
    }

    public static void refreshState(CellInfoCollector that, boolean value) {
        that.scheduleRefresh(value);
    }

    /**
     * A null state, or one with the same content as currentState, is ignored, so the earlier
     * timestamp stays and nothing is dispatched.
     */
    private void updateState(ConnectionInfo info) {
        if (info != null && !info.sameContent(currentState)) {
            info.setTimestamp(deviceIds.getElapsed());
            currentState = info;
            dispatch(info);
        }
    }

    public static void applyState(CellInfoCollector that, ConnectionInfo info) {
        that.updateState(info);
    }

    public static ConnectionInfo getCurrentState(CellInfoCollector that) {
        return that.computeState();
    }

    public static void applySubscription(CellInfoCollector that, ScopedEventBus subscription) {
        that.dispatchResult(subscription);
    }

    /**
     * Sends the snapshot, or the error when there is none, to the given subscription alone instead
     * of to every listener.
     */
    private void dispatchResult(ScopedEventBus<TimedEvents> subscription) {
        CellInfoCollector.CellInfoResult result = buildResult();
        if(result.getCells() != null) {
            dispatch(result.getCells(), Collections.singletonList(subscription));
        } else {
            dispatch(result.getError(), Collections.singletonList(subscription));
        }
    }

    private ConnectionInfo computeState() {
        // Without a previous state the type falls back to 1, giving ofType(1, 5); a previous type
        // of 2 gives ofType(2, 7).
        final int type = currentState != null ? currentState.getConnectionType() : 1;
        // Type 1 is reported with level 5, any other type with level 7.
        return ConnectionInfo.ofType(type, type != 1 ? 7 : 5);
    }

    public static EventSource2 getCollector(CellInfoCollector that) {
        return that.collector;
    }

    @NonNull
    @VisibleForTesting
    public ConnectionInfo buildState(ActiveNetworkInfo result) {
        if (result != null) {
            if (result.getType() == 2) {
                // Wi-Fi connection: add the access point details.
                final String bssid;
                final int speed;

                // Without connection info, the Wi-Fi state carries a null BSSID and a link speed
                // of 0.
                WifiConnectionInfo connection = telephony.getConnectionInfo();
                if (connection != null) {
                    bssid = connection.getBssid();
                    speed = connection.getLinkSpeed();
                } else {
                    bssid = null;
                    speed = 0;
                }

                return ConnectionInfo.ofWifi(result.getLevel(), bssid, speed);

            } else if (result.getType() == 3) {
                // Mobile connection: add the network operators.
                final String type = result.getMessage();
                // This local TelephonyManager shadows the telephony field; the operator list is
                // read from it on each call.
                final TelephonyManager telephony = (TelephonyManager)
                        ContextHolder.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                final List<String> operators = DeviceUtils.networkOperators(telephony);
                return ConnectionInfo.ofMobile(result.getLevel(), type, operators);
            } else {
                return ConnectionInfo.ofType(result.getType(), result.getLevel());
            }
        }
        return new ConnectionInfo();
    }

}
