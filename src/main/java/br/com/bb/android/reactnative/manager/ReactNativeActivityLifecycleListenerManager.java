/*
 * Fans each activity lifecycle callback out to a list of registered listeners, in registration
 * order. The list is static, so every instance of this class shares the same listeners, and a
 * listener added through one instance is called through all of them. Adding the same listener
 * twice makes it run twice; a remove call drops one occurrence.
 */
package br.com.bb.android.reactnative.manager;

import android.os.Bundle;
import android.view.KeyEvent;

import br.com.bb.android.api.listener.ActivityLifecicleListener;

import java.util.ArrayList;
import java.util.List;

public class ReactNativeActivityLifecycleListenerManager implements ActivityLifecicleListener {

    private static List<ActivityLifecicleListener> lifecicleListeners = new ArrayList<>();

    public void addLifecicleListener(ActivityLifecicleListener lifecicleListener){
        lifecicleListeners.add(lifecicleListener);
    }

    public void removeLifecicleListeners(ActivityLifecicleListener lifecicleListener){
        lifecicleListeners.remove(lifecicleListener);
    }

    @Override
    public void onActivityDestroyed() {
        for(ActivityLifecicleListener listener: lifecicleListeners){
            listener.onActivityDestroyed();
        }
    }

    @Override
    public void onActivityFinishCreate(Bundle savedInstanceState) {
        for(ActivityLifecicleListener listener: lifecicleListeners){
            listener.onActivityFinishCreate(savedInstanceState);
        }
    }

    @Override
    public void onActivityPaused(){
        for(ActivityLifecicleListener listener: lifecicleListeners){
            listener.onActivityPaused();
        }
    }

    @Override
    public boolean onActivityReceiveKeyUp(int keyCode, KeyEvent event){
        for(ActivityLifecicleListener listener: lifecicleListeners){
            listener.onActivityReceiveKeyUp(keyCode, event);
        }
        return false;
    }

    @Override
    public void onActivityResumed(){
        for(ActivityLifecicleListener listener: lifecicleListeners){
            listener.onActivityResumed();
        }
    }

    @Override
    public void onActivityStarted(){
        for(ActivityLifecicleListener listener: lifecicleListeners){
            listener.onActivityStarted();
        }
    }

    @Override
    public void onActivityStopped(){
        for(ActivityLifecicleListener listener: lifecicleListeners){
            listener.onActivityStopped();
        }
    }

    /**
     * Uses the non-short-circuit |= so every listener runs even after one has handled the event.
     * The result is true if any listener returned true, e.g. false, true, false gives true.
     */
    @Override
    public boolean onBackPressed(){
        boolean handled = false;
        for(ActivityLifecicleListener listener: lifecicleListeners){
            handled |= listener.onBackPressed();
        }
        return handled;
    }
}
