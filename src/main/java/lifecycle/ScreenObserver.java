package lifecycle;

import android.view.MotionEvent;

/**
 * Observa os toques que a tela intercepta.
 */
public interface ScreenObserver {

    void onInterceptTouchEvent(MotionEvent event);
}
