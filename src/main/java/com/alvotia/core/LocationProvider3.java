/*
 * Requests a single current location through LocationProvider2 and reports it, or an error, to a
 * LocationListener2. The constructor stores the app context and settings. setCallback then decides
 * whether location is permitted and creates the client, and setListener registers the receiver.
 * Only after that can requestLocation succeed. Task results are posted to the WorkerThread when
 * one is set, and each request gets a fresh CancellationTokenSource that cancelRequest cancels.
 * Every error path carries the code 8, as serviceUnavailable when a request cannot start and as
 * systemService when the task fails.
 */
package com.alvotia.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class LocationProvider3 {
    private static final String TAG = Logger.tagFor(LocationProvider3.class);

    private static final boolean ENABLED = true;
    /**
     * Results are posted onto this thread; a null value makes requestLocation refuse to start.
     */
    private WorkerThread callback;
    /**
     * This stays null unless setCallback found location permitted.
     */
    private LocationProvider2 client;
    private final SettingsProvider settings;
    /**
     * Each request replaces this field, so cancelRequest reaches only the most recent request.
     */
    private CancellationTokenSource cancellationSource;
    /**
     * This is false until setCallback runs, so a request made before then always reports
     * serviceUnavailable.
     */
    private boolean locationEnabled;

    private LocationListener2 listener;

    public interface LocationListener2 {
        void onLocation(Location location);
        void onError(SystemError error);
    }

    /**
     * Permission is re-evaluated on every call. A permitted call creates a new client, while a
     * denied call leaves any earlier client in place but gated off by locationEnabled.
     */
    public void setCallback(@Nullable WorkerThread callback) {
        this.callback = callback;
        locationEnabled = isPermitted();
        if (locationEnabled) {
            client = new LocationProvider2(ContextHolder.getAppContext());
        }
    }

    /**
     * Errors are dropped silently when no listener has been set.
     */
    private void notifyError(@NonNull SystemError error) {
        if (listener != null) {
            listener.onError(error);
        }
    }

    /**
     * The current token is cancelled before delivery, so a delivered location also ends the
     * outstanding request.
     */
    private void notifyLocation(Location location) {
        cancelRequest();
        if (listener != null) {
            listener.onLocation(location);
        }
    }

    /**
     * Sets the listener notified with location results and errors.
     *
     * @param listener The callback listener.
     */
    public void setListener(@NonNull LocationListener2 listener) {
        this.listener = listener;
    }

    private boolean isPermitted() {
        boolean hasMonitorLibs = GooglePlayServices.isActivityRecognitionAvailable(ContextHolder.getAppContext());
        // This reads the LOCATION_ENABLED setting, passing true as the fallback argument. Both
        // this and activity recognition availability must hold.
        boolean isLocationEnabled = settings.getSetting(SettingKeys.LOCATION_ENABLED, true);
        return hasMonitorLibs && isLocationEnabled;
    }

    public LocationProvider3(Context context, SettingsProvider settings) {
        // The context goes into the shared ContextHolder, which isPermitted and hasLocationService
        // read later.
        ContextHolder.setAppContext(context);
        this.settings = settings;
    }

    private boolean hasLocationService() {
        return GooglePlayServices.isCurrentLocationAvailable(ContextHolder.getAppContext());
    }

    private boolean isSupported() {
        return ComponentProvider2.getCrypto().isEnabled();
    }

    public void cancelRequest() {
        // This does nothing when location is disabled, no client exists, or no request has been
        // made yet.
        if (locationEnabled && client != null && cancellationSource != null) {
            cancellationSource.cancel();
        }
    }

    /**
     * To be used to verify if CurrentLocation is available and could be requested.
     *
     * @return True if it's available and enabled, False if it is not.
     */
    public boolean isAvailable() {
        // Unlike requestLocation this does not check the callback, so a true result does not
        // guarantee a request will start while the callback is null.
        return locationEnabled && isSupported() && hasLocationService();
    }

    public void stop() {
        cancelRequest();
    }

    /**
     * Request latest location data.
     */
    @SuppressLint("MissingPermission")
    public void requestLocation() {
        // All four conditions must hold; if any one fails, the listener gets serviceUnavailable(8)
        // instead.
        boolean hasLocation = locationEnabled && client != null && callback != null && isSupported();
        if (hasLocation) {
            // The earlier source is replaced here, not cancelled.
            cancellationSource = new CancellationTokenSource();
            Task<Location> task = client.currentLocation(100, cancellationSource.getToken());

            if (task != null) {
                task.addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(final Location location) {
                        // The callback is read again when the result arrives, because setCallback
                        // may have changed it after the request began. If it is now null, the
                        // result is delivered on the task's own thread.
                        if (callback != null) {
                            callback.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyLocation(location);
                                }
                            });
                        } else {
                            notifyLocation(location);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The exception is discarded, and every failure maps to systemService(8),
                        // which keeps it apart from serviceUnavailable.
                        if (callback != null) {
                            callback.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyError(SystemError.systemService(8));
                                }
                            });
                        } else {
                            notifyError(SystemError.systemService(8));
                        }
                    }
                });
            } else {
                // A null task reports the same error as unmet preconditions.
                notifyError(SystemError.serviceUnavailable(8));
            }
        } else {
            notifyError(SystemError.serviceUnavailable(8));
        }
    }
}
