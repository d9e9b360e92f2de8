/*
 * Registers and removes Play services geofences on request and reports each outcome to the
 * requesting callback. GeofenceChangeRequest events reach eventListener, which routes kind 1 to
 * the add path and kind 2 to the remove path. The add path groups geofences by initial trigger,
 * sends one GeofencingRequest per group and tracks outstanding groups in pendingCounts; the
 * listener and runnable classes post work back here and use the static accessors to update that
 * map and send results. Events are ignored until unregister() sets enabled, and both paths report
 * serviceUnavailable until a client exists, created by a runnable unregister() posts or set
 * through setGeofencingClient.
 */
package com.alvotia.core;

import com.alvotia.AlvotiaOptions;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.Task;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeofenceManager extends ComponentBase {

    private static final String TAG = Logger.tagFor(GeofenceManager.class);

    /**
     * Null until the runnable posted by unregister() or setGeofencingClient assigns it; both
     * request paths check for null before using it.
     */
    private GeofenceClient geofencingClient;
    /**
     * Outstanding add requests per callback: set to the number of trigger groups before
     * submitting, decremented by AddSuccessDecrement, and removed when it reaches 0, when a task
     * fails or when addGeofences returns null.
     */
    private final Map<ScopedEventBus<EventBatch4>, Integer> pendingCounts;
    /**
     * Set only in unregister() from SensorGate.isFullyEnabled; while false, eventListener ignores
     * every change request.
     */
    private boolean enabled;
    @VisibleForTesting
    public SettingsProvider settings;
    /**
     * Built once in the constructor; every add targets it, and removing with a null list clears
     * all geofences registered with it.
     */
    private final PendingIntent pendingIntent;
    private final ScopedEventBus<GeofenceChangeRequest> eventListener;

    public GeofenceManager(Context context, EventBus3 bus, SettingsProvider settings) {
        super(bus);

        // Stores the context before the following lines read it back through ContextHolder.
        ContextHolder.setAppContext(context);
        this.settings = settings;
        this.pendingIntent = LocationIntents.getGeofenceIntent(ContextHolder.getAppContext());

        this.eventListener = new ScopedEventBus<>(
            new WeakEventForwarder<GeofenceChangeRequest>(this) {
                @Override
                public void handleEvent(GeofenceChangeRequest evt) {
                    // Requests that arrive before unregister() sets enabled are dropped with no
                    // reply to their callback.
                    if (enabled) {
                        // getCount selects the operation: 1 adds, 2 removes, and any other value
                        // is ignored.
                        int kind = evt.getCount();
                        if (kind == 1) {
                            addGeofences2(evt.getItems(), evt.getState());
                        } else if (kind == 2) {
                            removeGeofences(evt.getItems(), evt.getState());
                        }
                    }
                }
            });
        this.pendingCounts = new HashMap<>();
    }

    /**
     * These static accessors let the listener and runnable classes in this package reach private
     * fields and methods.
     */
    public static void removeGeofencesFor(GeofenceManager manager, Collection collection, ScopedEventBus callback) {
        manager.removeGeofences(collection, callback);
    }

    public static Map<ScopedEventBus<EventBatch4>, Integer> getPendingCounts(GeofenceManager manager) {
        return manager.pendingCounts;
    }

    public static void handleAddOutcomeFor(GeofenceManager manager, Collection collection, ScopedEventBus callback,
                                           boolean isSuccess) {
        manager.sendAddResult(collection, callback, isSuccess);
    }

    public static GeofencingEvent geofencingEventFrom(Intent intent) {
        return GeofencingEvent.fromIntent(intent);
    }

    public static GeofenceClient setGeofencingClient(GeofenceManager manager, GeofenceClient client) {
        manager.geofencingClient = client;
        return client;
    }

    public static void addGeofencesFor(GeofenceManager manager, Collection collection, ScopedEventBus callback) {
        manager.addGeofences2(collection, callback);
    }

    public static boolean checkConfigMatching(GeofenceManager manager) {
        return manager.isConfigMatching();
    }

    public static void handleRemoveOutcomeFor(GeofenceManager manager, Collection collection, ScopedEventBus callback,
                                              boolean isSuccess) {
        manager.sendRemoveResult(collection, callback, isSuccess);
    }

    public static boolean isEnabled(GeofenceManager manager) {
        return manager.enabled;
    }

    /**
     * A null list makes removeGeofencesDirect remove by pendingIntent, clearing everything this
     * manager registered.
     */
    @VisibleForTesting
    public void removeAllGeofences(ScopedEventBus<EventBatch4> callback) {
        removeGeofences(null, callback);
    }

    @Override
    public void onStart() {}

    @Override
    public void onResume() {
        // Passes a null callback, so the outcome of this clear-all is not reported to anyone.
        removeAllGeofences(null);
    }

    @Override
    public void onPause() {
        eventBus.unregisterListener(GeofenceChangeRequest.class, eventListener);
        register();
    }

    @Override
    public void unregister() {
        super.unregister();

        eventBus.removeService(componentName());
        // Recomputed on each call, so enabled follows the sensor state at the moment unregister()
        // runs.
        enabled = SensorGate.isFullyEnabled(ContextHolder.getAppContext());
        if (enabled) {
            // The client is created inside the posted runnable, not here; when enabled is false no
            // runnable is posted and geofencingClient keeps its previous value.
            postIfActive(new Runnable() {
                @Override public void run() {
                    geofencingClient = new GeofenceClient(ContextHolder.getAppContext());
                    // If BackgroundWakeup does not allow wake-ups for the current options and
                    // settings, geofences left under pendingIntent are cleared.
                    if (!isConfigMatching()) {
                        removeAllGeofences(null);
                    }
                }
            });
        }
        // Registered whether or not enabled is true; handleEvent checks the flag on each event.
        eventBus.registerListener(GeofenceChangeRequest.class, eventListener);
    }

    private void sendAddResult(Collection<GeofenceData> geofences, ScopedEventBus<EventBatch4> callback,
                               boolean isSuccess) {
        // A null callback means no reply is wanted, so nothing is dispatched.
        if (callback != null) {
            if (isSuccess) {
                // kind 1 reports added geofences
                dispatch(new EventBatch4(1, geofences), Collections.singletonList(callback));
            } else {
                dispatch(SystemError.externalApiError(), Collections.singletonList(callback));
            }
        }
    }

    /**
     * Sends serviceUnavailable(9) when wake-ups are not allowed, the sensor gate is not ready or
     * there is no client, and systemPolicy(9) when the list fails validation; otherwise submits
     * grouped requests.
     */
    private void addGeofences2(@NonNull Collection<GeofenceData> signalsList,
                               ScopedEventBus<EventBatch4> callback) {
        SystemError error;
        if (isConfigMatching() && SensorGate.isReady(ContextHolder.getAppContext())
            && geofencingClient != null) {
            if (areAllValid(signalsList)) {
                addGeofencesGrouped(signalsList, callback);
            } else {
                error = SystemError.systemPolicy(9);
                dispatch(error, Collections.singletonList(callback));
            }
        } else {
            error = SystemError.serviceUnavailable(9);
            dispatch(error, Collections.singletonList(callback));
        }
    }

    /**
     * False for an empty list or when any entry is null or rejected by
     * GeofenceUtils.isValidGeofence; the loop stops at the first bad entry. Example: an empty list
     * leaves allValid true, but the isEmpty check turns the result false.
     */
    private boolean areAllValid(@NonNull Collection<GeofenceData> signalsList) {
        boolean allValid = true;
        for (GeofenceData signals : signalsList) {
            if (signals == null || !GeofenceUtils.isValidGeofence(ContextHolder.getAppContext(), signals)) {
                allValid = false;
                break;
            }
        }
        return allValid && !signalsList.isEmpty();
    }

    /**
     * Geofences are keyed by getCountB, used as the initial trigger, because one GeofencingRequest
     * carries a single initial trigger for all its geofences. Example: triggers 1, 1 and 4 give
     * groups {1: [a, b], 4: [c]}, a pending count of 2 and two requests.
     */
    private void addGeofencesGrouped(Collection<GeofenceData> signalsList,
                                     ScopedEventBus<EventBatch4> callback) {
        SparseArray<List<Geofence>> geofencesByInitTrigger = new SparseArray<>();

        for (GeofenceData signals : signalsList) {
            MapUtils.addToSparseList(geofencesByInitTrigger, signals.getCountB(), buildGeofence(signals));
        }

        // The count is stored before the first submission, so each success callback finds the
        // entry it decrements.
        pendingCounts.put(callback, geofencesByInitTrigger.size());
        int keyCount = geofencesByInitTrigger.size();
        for (int i = 0; i < keyCount; i++) {
            int key = geofencesByInitTrigger.keyAt(i);
            List<Geofence> geofences = geofencesByInitTrigger.get(key);
            // Each group's request carries the full signalsList, so the final success or any
            // failure reports every geofence, not just that group's.
            submitGeofenceRequest(signalsList, geofences, key, callback);
        }
    }

    private void submitGeofenceRequest(Collection<GeofenceData> signalsList,
                                       List<Geofence> geofences,
                                       int initialTrigger,
                                       ScopedEventBus<EventBatch4> callback) {
        final GeofencingRequest geofencingRequest = new GeofencingRequest.Builder()
            .addGeofences(geofences)
            .setInitialTrigger(initialTrigger)
            .build();

        // A null task counts as an immediate failure: the pending entry is removed, so successes
        // from groups already sent are ignored.
        Task<Void> task = geofencingClient.addGeofences(geofencingRequest, pendingIntent);
        if (task == null) {
            pendingCounts.remove(callback);
            sendAddResult(signalsList, callback, false);
        } else {
            // The listeners only post runnables through postIfActive; the pendingCounts updates
            // and result dispatch happen in those runnables.
            task
                .addOnSuccessListener(new AddSuccessListener(this, callback, signalsList))
                .addOnFailureListener(new AddFailureListener(this, callback, signalsList));
        }
    }

    /**
     * Applies only the fields that are non-null; the request id is always the label.
     */
    private Geofence buildGeofence(GeofenceData signals) {
        Geofence.Builder button = new Geofence.Builder()
            .setRequestId(signals.getLabel());

        if (signals.getTransitionTypes() != null) {
            button.setTransitionTypes(signals.getTransitionTypes());
        }

        // The circular region is set only when latitude, longitude and radius are all present; the
        // radius is narrowed to float.
        if (signals.getLatitude() != null && signals.getLongitude() != null
            && signals.getRadius() != null) {
            button.setCircularRegion(signals.getLatitude(), signals.getLongitude(), signals.getRadius()
                .floatValue());
        }

        if (signals.getLoiteringDelay() != null) {
            button.setLoiteringDelay(signals.getLoiteringDelay());
        }

        // getEpoch is measured against SystemClock.elapsedRealtime, giving the remaining
        // milliseconds, and a deadline already passed becomes 0. Example: epoch 50000 at elapsed
        // time 20000 gives 30000.
        if (signals.getEpoch() != null) {
            long duration = signals.getEpoch() - SystemClock.elapsedRealtime();
            button.setExpirationDuration(Math.max(duration, 0));
        }

        if (signals.getNotificationResponsiveness() != null) {
            button.setNotificationResponsiveness(signals.getNotificationResponsiveness());
        }

        return button.build();
    }

    /**
     * A non-null empty list is rejected with systemService(9) and a null list removes everything;
     * errors are sent only when a callback is given.
     */
    @VisibleForTesting
    private void removeGeofences(Collection<GeofenceData> signalsList,
                                 ScopedEventBus<EventBatch4> callback) {
        SystemError error;
        if (SensorGate.isReady(ContextHolder.getAppContext()) && geofencingClient != null) {
            if (signalsList != null && signalsList.isEmpty()) {
                if (callback != null) {
                    error = SystemError.systemService(9);
                    dispatch(error, Collections.singletonList(callback));
                }
            } else {
                removeGeofencesDirect(signalsList, callback);
            }
        } else if (callback != null) {
            error = SystemError.serviceUnavailable(9);
            dispatch(error, Collections.singletonList(callback));
        }
    }

    /**
     * Removes by the request ids taken from the list, or by pendingIntent when the list is null; a
     * null task reports failure at once.
     */
    private void removeGeofencesDirect(@Nullable Collection<GeofenceData> signalsList,
                                       ScopedEventBus<EventBatch4> callback) {
        Task<Void> task;
        if (signalsList != null) {
            task = geofencingClient.removeGeofencesByIds(GeofenceUtils.requestIds(signalsList));
        } else {
            task = geofencingClient.removeGeofencesByIntent(pendingIntent);
        }

        if (task == null) {
            sendRemoveResult(signalsList, callback, false);
        } else {
            task
                .addOnSuccessListener(new RemoveSuccessListener(this, signalsList, callback))
                .addOnFailureListener(new RemoveFailureListener(this, signalsList, callback));
        }
    }

    /**
     * On success the reply carries the list as given, which is null after a remove-all.
     */
    private void sendRemoveResult(Collection<GeofenceData> signalsList,
                                  ScopedEventBus<EventBatch4> callback,
                                  boolean isSuccess) {
        if (callback != null) {
            if (isSuccess) {
                // kind 2 reports removed geofences
                dispatch(new EventBatch4(2, signalsList), Collections.singletonList(callback));
            } else {
                dispatch(SystemError.externalApiError(), Collections.singletonList(callback));
            }
        }
    }

    /**
     * Reads the account's AlvotiaOptions and asks BackgroundWakeup whether they, together with
     * settings, allow wake-ups; a false result blocks adds and triggers the clear-all in
     * unregister().
     */
    private boolean isConfigMatching() {
        AlvotiaOptions options = AccountInfo.getInstance(ContextHolder.getAppContext())
            .getOptions();
        return BackgroundWakeup.isWakeupAllowed(options, settings);
    }
}
