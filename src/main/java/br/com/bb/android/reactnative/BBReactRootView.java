package br.com.bb.android.reactnative;

import android.content.Context;
import android.view.MotionEvent;

import com.facebook.react.ReactRootView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lifecycle.ScreenObserver;

/**
 * Raiz das telas React Native que repassa cada toque, antes do tratamento normal, aos observadores
 * de tela registrados.
 */
public class BBReactRootView extends ReactRootView {

    private final List<ScreenObserver> screenObservers = new CopyOnWriteArrayList<>();

    public BBReactRootView(Context context) {
        super(context);
    }

    /**
     * The same observer is kept only once.
     */
    public void addObserver(ScreenObserver screenObserver) {
        if (screenObserver != null && !screenObservers.contains(screenObserver)) {
            screenObservers.add(screenObserver);
        }
    }

    public void removeObserver(ScreenObserver screenObserver) {
        screenObservers.remove(screenObserver);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        for (ScreenObserver screenObserver : screenObservers) {
            screenObserver.onInterceptTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }
}
