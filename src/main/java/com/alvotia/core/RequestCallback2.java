/*
 * Listener for three request notifications: started, canceled and completed.
 */
package com.alvotia.core;

public interface RequestCallback2 {

    void onStarted();

    void onCanceled();

    void onCompleted();

}
