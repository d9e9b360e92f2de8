/*
 * Identifies an activity state by the activity's simple class name plus an integer state id, so
 * keys can be compared and used in hash-based collections; equals and hashCode both use exactly
 * these two fields.
 */
package com.alvotia.core;

import android.app.Activity;

import androidx.annotation.NonNull;

public class ActivityKey {

    private String activityName;

    public int getStateId() {
        return stateId;
    }

    private int stateId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ActivityKey that = (ActivityKey) o;

        if (stateId != that.stateId) return false;
        return activityName != null ? activityName.equals(that.activityName) : that.activityName == null;

    }

    @Override
    public int hashCode() {
        int result = activityName != null ? activityName.hashCode() : 0;
        result = 31 * result + stateId;
        return result;
    }

    public String getActivityName() {
        return activityName;
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    /**
     * A null activity leaves the name null, and such a key equals only other null-name keys with
     * the same state id.
     */
    public ActivityKey(Activity originActivity, int state) {
        if (originActivity != null) {
            this.activityName = originActivity.getClass().getSimpleName();
        }
        this.stateId = state;
    }
}
