/*
 * Media controller that stays on screen and closes its activity on Back: every path to showing or
 * hiding ends in super.show(0), which MediaController treats as no timeout, and touches on the
 * controller are consumed.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.MediaController;

public class FullscreenMediaController extends MediaController {

    public FullscreenMediaController(Context context)
    {
        super(context);
        show();
    }

    //Consome todos os eventos de toque no controlador.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    //Quando este método é chamado, deixa o tempo de duração do componente de mídia controller infinito.
    @Override
    public void hide() {
        // super.show() calls show with the default timeout, which dispatches to the override below
        // and so becomes super.show(0).
        super.show();
    }

    //Quando este método é chamado, desabilita o tempo de duração do componente de mídia controller.
    @Override
    public void show(int timeout) {
        super.show(0);
    }



    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // The cast requires the context to be an Activity; the key event still goes on to super
        // afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            ((Activity) getContext()).finish();
        }
        return super.dispatchKeyEvent(event);
    }

}
