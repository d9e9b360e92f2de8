package com.alvotia.core;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.Set;

/**
 * Carries the transitions of one request so a failure can report which set failed.
 */
public class TransitionFailureListener implements OnFailureListener {
    public final ActivityTransitionManager manager;
    public final Set pairs;

    public TransitionFailureListener(ActivityTransitionManager manager, Set pairs) {
        this.manager = manager;
        this.pairs = pairs;
    }

    @Override
    public void onFailure(@NonNull final Exception e) {
        // Re-reads the manager's worker thread at failure time, so an options change after the
        // request applies here.
        if(ActivityTransitionManager.getOptions(manager) != null){
            ActivityTransitionManager.getOptions(manager).post(new FailureNotifier(this, e));
        } else{
            ActivityTransitionManager.reportFailure(manager, pairs, e.getMessage());
        }
    }
}
