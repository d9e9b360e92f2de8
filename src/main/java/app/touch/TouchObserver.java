package app.touch;

import android.view.InputDevice;
import android.view.MotionEvent;

import lifecycle.ScreenObserver;

/**
 * Classifica os toques da tela: {@link TouchType#LOCAL_TOUCH} quando vêm da tela de toque do
 * aparelho, {@link TouchType#REMOTE_TOUCH} quando não vêm de um dispositivo físico de toque
 * (eventos injetados, acesso remoto). Guarda o tipo do último toque desde o último reinício.
 */
public final class TouchObserver implements ScreenObserver {

    public static final Companion Companion = new Companion();

    private static final TouchObserver INSTANCE = new TouchObserver();

    private volatile TouchType touchType;

    private TouchObserver() {
    }

    public static TouchObserver getInstance() {
        return INSTANCE;
    }

    @Override
    public void onInterceptTouchEvent(MotionEvent event) {
        if (event == null) {
            return;
        }
        boolean fromTouchscreen = event.getDeviceId() > 0
                && (event.getSource() & InputDevice.SOURCE_TOUCHSCREEN) == InputDevice.SOURCE_TOUCHSCREEN;
        touchType = fromTouchscreen ? TouchType.LOCAL_TOUCH : TouchType.REMOTE_TOUCH;
    }

    /** Forgets the last touch. */
    public void restartCapture() {
        touchType = null;
    }

    /** The type of the last touch since the last restart, by name; null when there was none. */
    public String getTouchType() {
        TouchType type = touchType;
        return type == null ? null : type.name();
    }

    /** Access to the shared instance in the companion style. */
    public static final class Companion {
        private Companion() {
        }

        public TouchObserver getInstance() {
            return INSTANCE;
        }
    }
}
