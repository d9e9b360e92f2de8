package com.alvotia.core;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.List;
import java.util.Set;

/**
 * Registers activity-recognition and transition updates and reports outcomes to one listener, on
 * the worker thread when one is set.
 */
public class ActivityTransitionManager {

    private static final String TAG = Logger.tagFor(ActivityTransitionManager.class);
    private boolean trackingEnabled;
    private ActivityUpdates client;
    private PendingIntent updatesPendingIntent;
    private PendingIntent transitionPendingIntent;
    private ActivityTransitionManager.ActivityTransitionListener listener;
    private WorkerThread options;

    /**
     * The reason string is not passed on; listeners only learn that an error happened.
     */
    private void dispatchError(String reason) {
        if(listener != null){
            listener.onError();
        }
    }

    private void dispatchFailure(Set<ConfigRule> activityTransitions, String reason) {
        if(listener != null){
            listener.onFailure(activityTransitions);
        }
    }
    private void dispatchRegistered() {
        if(listener != null){
            listener.onRegistered();
        }
    }

    private void dispatchRemoved(){
        if(listener != null){
            listener.onUnregistered();
        }
    }

    /**
     * Must be called before requesting updates; until then tracking is off and every request
     * reports failure. Passing null also recomputes availability.
     */
    public void setOptions(@Nullable WorkerThread options){
        this.options = options;
        this.trackingEnabled = canTrack();
        if(trackingEnabled){

            // Intents and client are built only when tracking is available; otherwise they keep
            // their previous values.
            this.updatesPendingIntent = LocationIntents.getRecognitionIntent(ContextHolder.getAppContext());
            this.transitionPendingIntent = LocationIntents.getTransitionIntent(ContextHolder.getAppContext());
            this.client = new ActivityUpdates(ContextHolder.getAppContext());
        }
    }
    private boolean canTrack(){
        return GooglePlayServices.isActivityTransitionAvailable(ContextHolder.getAppContext()) && isSupported();
    }

    private boolean isSupported() {
        return ComponentProvider2.getCrypto().isEnabled();
    }

    @SuppressLint("MissingPermission")
    public boolean requestUpdates(long delay) {
        if(trackingEnabled && client != null) {
            Task<Void> result = client.requestUpdates(delay, this.updatesPendingIntent);
            if(result != null){
                result.addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (options != null) {
                            options.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Success of an update request is reported as onUnregistered,
                                    // not onRegistered.
                                    notifyRemoved(ActivityTransitionManager.this);
                                }
                            });
                        } else {
                            notifyRemoved(ActivityTransitionManager.this);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull final Exception e) {
                        if (options != null) {
                            options.post(new Runnable() {
                                @Override
                                public void run() {
                                    reportError(ActivityTransitionManager.this, e.getMessage());
                                }
                            });
                        } else {
                            reportError(ActivityTransitionManager.this, e.getMessage());
                        }
                    }
                });
                return true;
            } else{
                // A null task is reported as an error without further detail.
                dispatchError("compatibility error");
            }
        } else{
            dispatchError("not enabled");
        }

        return false;
    }

    public void setListener(ActivityTransitionListener listener) {
        this.listener = listener;
    }


    public interface ActivityTransitionListener {
        void onRegistered();

        void onUnregistered();

        void onFailure(Set<ConfigRule> activityTransitions);

        void onError();
    }

    public ActivityTransitionManager(Context appContext) {
        // Stores the application context globally; every later availability check and intent reads
        // it from there.
        ContextHolder.setAppContext(appContext);
    }

    @SuppressLint("MissingPermission")
    public void requestActivityTransitions(Set<ConfigRule> activityTransitions, @NonNull ActivityMapper mapper) {

        if (trackingEnabled && client != null) {

            List<ActivityTransition> transitions = mapper.toActivityTransitions(activityTransitions);
            ActivityTransitionRequest request = new ActivityTransitionRequest(transitions);
            // Transition registration uses its own intent, separate from the recognition updates
            // intent.
            Task<Void> result = this.client.requestActivityTransitionUpdates(request, transitionPendingIntent);
            if (result != null) {
                result.addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (options != null) {
                            options.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyRegistered(ActivityTransitionManager.this);
                                }
                            });
                        } else {
                            notifyRegistered(ActivityTransitionManager.this);
                        }
                    }
                }).addOnFailureListener(new TransitionFailureListener(this, activityTransitions));
            } else {
                dispatchFailure(activityTransitions, "compatibility error");
            }

        } else {
            dispatchFailure(activityTransitions, "not enabled");
        }
    }

    @SuppressLint("MissingPermission")
    public void removeUpdates() {
        if (trackingEnabled && client != null) {
            this.client.removeUpdates(updatesPendingIntent);
        }
    }

    @SuppressLint("MissingPermission")
    public void removeActivityTransitions() {
        if (trackingEnabled && client != null) {
            this.client.removeActivityTransitions(this.transitionPendingIntent);
        }
    }

    /**
     * Removes only recognition updates; transition registrations stay until
     * removeActivityTransitions is called.
     */
    public void stopTracking() {
        this.removeUpdates();
    }

    @VisibleForTesting
    public void clearOptions() {
        this.setOptions(null);
    }

    /**
     * Static helpers let listener and runnable classes reach the private dispatch methods.
     */
    public static void reportError(ActivityTransitionManager manager, String message) {
        manager.dispatchError(message);
    }

    public static void notifyRegistered(ActivityTransitionManager manager) {
        manager.dispatchRegistered();
    }
    public static void reportFailure(ActivityTransitionManager manager, Set activityTransition, String message) {
        manager.dispatchFailure(activityTransition, message);
    }
    public static void notifyRemoved(ActivityTransitionManager manager) {
        manager.dispatchRemoved();
    }
    public static WorkerThread getOptions(ActivityTransitionManager manager) {
        return manager.options;
    }

}
