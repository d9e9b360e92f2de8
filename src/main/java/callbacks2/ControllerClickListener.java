/*
 * Implements Controller and View.OnClickListener with empty bodies, so every setter, lifecycle
 * notification and click does nothing. getMode answers 0 for any index. Since the class is public
 * and not final, a subclass can override just the callbacks it needs and inherit no-op behaviour
 * for the rest.
 */
package callbacks2;

import android.view.View;

public class ControllerClickListener implements
        Controller, View.OnClickListener {
    @Override
    public void setValues(int[] values) {

    }

    @Override
    public int getMode(int index) {
        // Fixed result, whatever index is passed.
        return 0;
    }

    @Override
    public void reset() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void setVolume(int index, float volume) {

    }

    @Override
    public void setEnabled(int index, boolean enabled) {

    }

    @Override
    public void setVisible(int index, boolean visible) {

    }

    @Override
    public void clear() {

    }

    @Override
    public void setSelected(int index, boolean selected) {

    }

    @Override
    public void setFocused(int index, boolean focused) {

    }

    @Override
    public void setRange(int start, int end, boolean enabled) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {
        
    }

    @Override
    public void onClick(View view) {

    }
}
