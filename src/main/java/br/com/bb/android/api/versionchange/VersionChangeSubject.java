/*
 * Detects a change of app version between runs and tells the registered observers.
 * testVersionChange reads the stored version through VersionChangeDAO and compares it with the
 * version given to the constructor. On a difference, it notifies each observer in the order they
 * were added, then stores the current version.
 */
package br.com.bb.android.api.versionchange;

import android.content.Context;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class VersionChangeSubject {
    private final List<VersionChangeObserver> observers = new ArrayList<VersionChangeObserver>();
    private final String currentVersion;

    public VersionChangeSubject(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    private void notifyAllObservers(Context context, VersionChange versionChange) {
        for (VersionChangeObserver observer : observers)
            observer.onVersionChange(context, versionChange);
    }

    public void addObserver(VersionChangeObserver newObserver) {
        observers.add(newObserver);
    }

    public void testVersionChange(Context context) {
        VersionChangeDAO dao = new VersionChangeDAO(context);
        String lastPreviousVersion = dao.readPreviousVersion();
        if(!lastPreviousVersion.equals(currentVersion)) {
            Logger.debugChunked(TAG, "Version change detected from " + lastPreviousVersion + " to " + currentVersion);
            notifyAllObservers(context, new VersionChange(lastPreviousVersion, currentVersion));
            // Storing comes after notifying, so if an observer throws, the old version stays
            // stored and the change is reported again on the next check.
            dao.updatePreviousVersion(currentVersion);
        } else {
            Logger.debugChunked(TAG, "Version didn't change");
        }
    }
    private static final String TAG = "VersionChangeSubject";
}
