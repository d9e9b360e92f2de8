/*
 * Single callback receiving a key code and its KeyEvent, returning a boolean.
 */
package callbacks2;

import android.view.KeyEvent;

public interface KeyHandler {
    boolean onKeyDown(int keyCode, KeyEvent event);
}
