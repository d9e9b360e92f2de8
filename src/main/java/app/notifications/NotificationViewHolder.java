/*
 * Holds the action view, content view and frame layout of one notification item in plain fields
 * with accessors and no logic of its own.
 */
package app.notifications;

import android.view.View;
import android.widget.FrameLayout;

public class NotificationViewHolder {
    private View actionView;
    private View contentView;
    private FrameLayout frameLayout;

    public View getActionView() {
        return actionView;
    }

    public View getContentView() {
        return contentView;
    }

    public void setActionView(View actionView) {
        this.actionView = actionView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public void setFrameLayout(FrameLayout frameLayout) {
        this.frameLayout = frameLayout;
    }
}
