/*
 * Manages geofences through event-bus messages. A DataBundle either registers geofences for a
 * listener (version 1) or removes them (version 2), and a NetworkChangeEvent carries a geofence
 * transition to decode. Registration first saves the geofences in GeofenceStore under the
 * listener's name, then dispatches a GeofenceChangeRequest whose reply, EventBatch4 on success or
 * SystemError on failure, is passed to the caller's callback as an EventBatch3 or an external API
 * error. A transition is sent as a ScanBundle only to listeners whose names own one of the
 * triggered geofences. Both bus handlers do nothing until unregister sets enabled from the
 * location consent check.
 */
package com.alvotia.core;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.location.GeofencingEvent;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GeofenceManager2 extends ComponentBase {
    private static final String TAG = Logger.tagFor(GeofenceManager2.class);
    @VisibleForTesting
    public Set<ScopedEventBus<ScanBundle>> callbacks;
    @VisibleForTesting
    public boolean enabled;
    @VisibleForTesting
    public GeofenceStore geofenceStore;
    @VisibleForTesting
    public ScopedEventBus<NetworkChangeEvent> locationCallback;
    /**
     * Comes from the builder's filter. It decides whether a triggering location is valid, whether
     * a follow-up RequestOptions is sent, and the strict flag of that request.
     */
    private final SensorStatusProvider locationPolicy;
    @VisibleForTesting
    public ScopedEventBus<DataBundle> requestCallback;

    @VisibleForTesting
    public GeofenceManager2(Builder2 builder) {
        super(builder.config);
        ContextHolder.setAppContext(builder.context);
        this.locationPolicy = builder.filter;
        // The store receives this manager when it is obtained or created.
        this.geofenceStore = GeofenceStore.getOrCreate(ContextHolder.getAppContext(), this);
        this.callbacks = new HashSet();
        // Passes the event's name and extras on to onIntentReceived, which acts only on the
        // geofencing action.
        this.locationCallback = new ScopedEventBus<>(new WeakEventForwarder<NetworkChangeEvent>(this) {
            @Override
            public void handleEvent(NetworkChangeEvent event) {
                if (GeofenceManager2.this.enabled) {
                    GeofenceManager2.this.onIntentReceived(event.getEventName(), event.getExtras());
                }
            }
        });
        this.requestCallback = new ScopedEventBus<>(new WeakEventForwarder<DataBundle>(this) {
            @Override
            public void handleEvent(DataBundle req) {
                if (GeofenceManager2.this.enabled) {
                    // version 1 registers geofences, version 2 removes them
                    int version = req.getVersion();
                    // For version 2 with secondary items, the primary item is the reply callback
                    // and the secondary is the listener whose stored geofences are removed.
                    // Without secondary items, the bundle's entries are removed directly. Versions
                    // other than 1 and 2 are ignored.
                    if (version != 1) {
                        if (version == 2) {
                            if (req.getSecondaryItems() != null) {
                                GeofenceManager2.this.notifyCallback(req.getPrimaryItems(), req.getSecondaryItems());
                            } else {
                                GeofenceManager2.this.requestGeofences(req.getEntries(), req.getPrimaryItems());
                            }
                        }
                    } else {
                        GeofenceManager2.this.processRequestWith(req.getEntries(), req.getPrimaryItems(), req.getSecondaryItems());
                    }
                }
            }
        });
    }

    /**
     * Builds a type-2 change request. On success queueTask answers the callback and removes the
     * geofences from the store; on SystemError only the error is sent, and the store keeps them.
     */
    private GeofenceChangeRequest createTask(final Collection<GeofenceData> requests, final ScopedEventBus<EventBatch3> callback) {
        ScopedEventBus<EventBatch4> cbp = new ScopedEventBus<>(new WeakEventForwarder<EventBatch4>(this) {
            @Override
            public void handleEvent(EventBatch4 event) {
                GeofenceManager2.this.queueTask(requests, callback);
            }

            @Override
            public void handleEvent(SystemError event) {
                GeofenceManager2.this.sendCallback(callback);
            }
        });
        return new GeofenceChangeRequest(2, requests, cbp);
    }

    @VisibleForTesting
    public GeofencingEvent parseEvent(@NonNull String action, Bundle data) {
        Intent intent = new Intent(action);
        intent.putExtras(data);
        return GeofenceManager.geofencingEventFrom(intent);
    }

    /**
     * The triggering location may be null, and the DeviceLocation is then null as well. The
     * ScanBundle's enabled flag is the validity check on that location. When the policy matches
     * the location, a RequestOptions is dispatched before the notification.
     */
    private void handleEvent(GeofencingEvent event) {
        Location triggeringLocation = event.getTriggeringLocation();
        boolean shouldWait = this.locationPolicy.isLocationValid(triggeringLocation);
        DeviceLocation location = triggeringLocation != null ? DeviceLocation.fromLocation(triggeringLocation) : null;
        List<String> ids = GeofenceUtils.geofenceIds(event.getTriggeringGeofences());
        Set<ScopedEventBus<ScanBundle>> dispatchCbks = new HashSet<>();
        Map<String, Collection<String>> relatedGeofences = this.geofenceStore.getListenerToGeofenceIds(ids);
        // only listeners owning one of the triggered geofences are notified
        Iterator<ScopedEventBus<ScanBundle>> it = this.callbacks.iterator();
        while (it.hasNext()) {
            ScopedEventBus<ScanBundle> callback = it.next();
            // A listener is included only when the store maps its name to at least one of the
            // triggered geofence ids.
            if (relatedGeofences.get(callback.getName()) != null) {
                dispatchCbks.add(callback);
            }
        }
        ScanBundle ntf = new ScanBundle.ScanBundleBuilder().setSession(location).setKind(event.getGeofenceTransition()).setEntries(this.geofenceStore.getGeofencesById(ids)).setEnabled(shouldWait).build();
        if (this.locationPolicy.matchesLocation(triggeringLocation)) {
            RequestOptions req = new RequestOptions.RequestOptionsBuilder().setCriteria(location).setEnabledFlag(false).setWaitFlag(shouldWait).setStrictFlag(this.locationPolicy.isConnected()).build();
            dispatch(req);
        }
        dispatch(ntf, dispatchCbks);
    }

    /**
     * Runs when registration fails or permissions are missing. It reports an external API error
     * and removes the geofences that processRequestWith saved beforehand.
     */
    private void dispatchTask(Collection<GeofenceData> requests, ScopedEventBus<EventBatch3> callback) {
        if (callback != null) {
            dispatch(SystemError.externalApiError(), Collections.singletonList(callback));
        }
        if (requests != null) {
            this.geofenceStore.removeGeofences(requests);
        }
    }

    /**
     * Runs after a successful removal. The callback receives an EventBatch3 of type 2, and the
     * geofences are dropped from the store.
     */
    private void queueTask(Collection<GeofenceData> requests, ScopedEventBus<EventBatch3> callback) {
        if (callback != null) {
            EventBatch3 batch = new EventBatch3(2, requests);
            dispatch(batch, Collections.singletonList(callback));
        }
        if (requests != null) {
            this.geofenceStore.removeGeofences(requests);
        }
    }

    private void sendCallback(ScopedEventBus<EventBatch3> callback) {
        if (callback != null) {
            dispatch(SystemError.externalApiError(), Collections.singletonList(callback));
        }
    }

    /**
     * Removes every geofence stored under the listener's name, replying through the given
     * callback.
     */
    private void notifyCallback(ScopedEventBus<EventBatch3> callback, ScopedEventBus<ScanBundle> listener) {
        Collection<GeofenceData> requests = this.geofenceStore.getGeofencesByListener(listener.getName());
        GeofenceChangeRequest task = createTask(requests, callback);
        dispatch(task);
    }

    /**
     * Only the action equal to the eighth store name is decoded, and events that report an error
     * are discarded.
     */
    private void onIntentReceived(String action, Bundle data) {
        if (AppSettings.StoreNames.eighthStoreName().equals(action)) {
            GeofencingEvent e = parseEvent(action, data);
            if (!e.hasError()) {
                handleEvent(e);
            }
        }
    }

    /**
     * With permissions, it saves the geofences before dispatching the type-1 request, so their
     * owner is known when a transition arrives. The listener is added even when requests is null.
     * Without permissions, it reports an error and removes the geofences.
     */
    private void processRequestWith(final Collection<GeofenceData> requests, final ScopedEventBus<EventBatch3> callback, @NonNull ScopedEventBus<ScanBundle> listener) {
        if (hasPermissions()) {
            if (requests != null) {
                this.geofenceStore.saveGeofences(requests, listener.getName());
                ScopedEventBus<EventBatch4> cb = new ScopedEventBus<>(new WeakEventForwarder<EventBatch4>(this) {
                    @Override
                    public void handleEvent(SystemError event) {
                        GeofenceManager2.this.dispatchTask(requests, callback);
                    }

                    @Override
                    public void handleEvent(EventBatch4 event) {
                        GeofenceManager2.this.enqueueRequest(requests, callback);
                    }
                });
                dispatch(new GeofenceChangeRequest(1, requests, cb));
            }
            this.callbacks.add(listener);
            return;
        }
        dispatchTask(requests, callback);
    }

    /**
     * Sends an EventBatch3 of type 1 on success and leaves the stored geofences in place.
     */
    private void enqueueRequest(Collection<GeofenceData> requests, ScopedEventBus<EventBatch3> callback) {
        if (callback != null) {
            EventBatch3 cevt = new EventBatch3(1, requests);
            dispatch(cevt, Collections.singletonList(callback));
        }
    }

    /**
     * Issues a type-2 request for every stored geofence without a callback. On success queueTask
     * then drops them from the store.
     */
    private void syncGeofences() {
        Collection<GeofenceData> toRegister = this.geofenceStore.getAllGeofences();
        requestGeofences(toRegister, null);
    }

    @VisibleForTesting
    public boolean isLocationConsented() {
        return SensorGate.isFullyEnabled(ContextHolder.getAppContext());
    }

    @VisibleForTesting
    public void requestGeofences(Collection<GeofenceData> requests, ScopedEventBus<EventBatch3> callback) {
        GeofenceChangeRequest task = createTask(requests, callback);
        dispatch(task);
    }

    @Override
    public void onResume() {
        syncGeofences();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
        this.callbacks.clear();
        this.eventBus.unregisterListener(NetworkChangeEvent.class, this.locationCallback);
        this.eventBus.unregisterListener(DataBundle.class, this.requestCallback);
        register();
    }

    @VisibleForTesting
    public boolean hasPermissions() {
        return SensorGate.isReady(ContextHolder.getAppContext());
    }

    @Override
    public void unregister() {
        super.unregister();
        this.eventBus.removeService(componentName());
        this.eventBus.registerListener(NetworkChangeEvent.class, this.locationCallback);
        this.eventBus.registerListener(DataBundle.class, this.requestCallback);
        this.enabled = isLocationConsented();
    }

    /**
     * Collects the context, event bus and location policy; setFilter is optional before build.
     */
    public static class Builder2 {
        private final Context context;
        private final EventBus3 config;
        private SensorStatusProvider filter;

        public Builder2(Context context, EventBus3 config) {
            this.context = context;
            this.config = config;
        }

        public Builder2 setFilter(SensorStatusProvider filter) {
            this.filter = filter;
            return this;
        }

        public GeofenceManager2 build() {
            return new GeofenceManager2(this);
        }
    }
}
