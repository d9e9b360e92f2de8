/*
 * Attaches the shared TouchObserver instance and the TouchEventDetector singleton to a context as
 * lifecycle observers.
 */
package app.touch;

import android.content.Context;

import br.com.bb.android.reactnative.touchevent.TouchEventDetector;

import lifecycle.LifecycleSource;

/**
 * Helper class to register the touch observers on a context that implements LifecycleSource.
 */
public final class TouchObserverRegistrar {
    private final TouchObserver touchObserver = TouchObserver.Companion.getInstance();
    private final TouchEventDetector touchEventDetector = TouchEventDetector.INSTANCE;

    public TouchObserverRegistrar() {
    }

    public final void register(Context context) {
        // A null context, or one that does not implement LifecycleSource, is ignored without
        // error, so register then does nothing.
        if (context != null && context instanceof LifecycleSource) {
            LifecycleSource lifecycleSource = (LifecycleSource) context;
            lifecycleSource.addObserver(touchObserver);
            lifecycleSource.addObserver(touchEventDetector);
        }

    }
}
