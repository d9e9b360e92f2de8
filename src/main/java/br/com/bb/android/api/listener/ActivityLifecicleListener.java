/*
 * Callback contract for an activity's start, stop, destroy, pause and resume, back presses, end of
 * creation and key-up events; two of these methods return a boolean to the caller.
 */
package br.com.bb.android.api.listener;

import android.os.Bundle;
import android.view.KeyEvent;

public interface ActivityLifecicleListener {

    public void onActivityStarted();

    public void onActivityStopped();

    public void onActivityDestroyed();

    public void onActivityPaused();

    void onActivityResumed();

    public boolean onBackPressed();

    public void onActivityFinishCreate(Bundle savedInstanceState);

    public boolean onActivityReceiveKeyUp(final int keyCode, final KeyEvent event);
}
