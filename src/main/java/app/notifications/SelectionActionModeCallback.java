/*
 * Drives a contextual action mode for selecting notifications. On creation it shows a counter and
 * three menu items and recolours the status bar. Menu clicks are forwarded to a SelectionListener,
 * and on destruction the saved status bar colour is restored and the listener is told. The
 * activity is held only through a WeakReference.
 */
package app.notifications;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;

import br.com.bb.android.R;

import java.lang.ref.WeakReference;

public class SelectionActionModeCallback implements ActionMode.Callback {

    private int statusBarColor;

    private WeakReference<Activity> activityRef;

    private TextView counterView;

    private ActionMode actionMode;

    private SelectionListener listener;

    public SelectionActionModeCallback(Activity activityRef, SelectionListener listener) {
        this.activityRef = new WeakReference<>(activityRef);
        this.listener = listener;
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Stored for finishActionMode; calling that before this point throws NullPointerException.
        actionMode = mode;

        mode.setCustomView(createCounterView());

        MenuInflater inflater = mode.getMenuInflater();

        inflater.inflate(R.menu.select_all_menu_item, menu);
        inflater.inflate(R.menu.read_all_menu_item, menu);
        inflater.inflate(R.menu.delete_menu_item, menu);

        // The current colour is saved before being replaced so onDestroyActionMode can restore it.
        statusBarColor = activityRef.get().getWindow().getStatusBarColor();

        activityRef.get().getWindow().setStatusBarColor(activityRef.get().getResources().getColor(R.color.action_menu_android_bar_color));

        return true;
    }

    /**
     * Creates the counter once, starting at "1", and returns the same view afterwards; if the
     * activity is gone, it returns whatever counter exists, possibly null.
     */
    private TextView createCounterView() {
        if (activityRef.get() == null) {
            return counterView;
        }

        if (counterView == null) {
            counterView = new TextView(activityRef.get());

            counterView.setTextColor(activityRef.get().getResources().getColor(R.color.qr_code_white));
            counterView.setTextSize(18f);
            counterView.setText("1");
        }

        return counterView;
    }

    public void finishActionMode() {
        actionMode.finish();
    }

    /**
     * Valid only after onCreateActionMode has created the counter view.
     */
    public void setCount(int count) {
        counterView.setText(count + "");
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            // Select all keeps the mode open; read all and delete end it, which runs
            // onDestroyActionMode and the listener's onClosed.
            case R.id.action_select_all:
                listener.onSelectAll();

                return true;
            case R.id.action_read_all:
                listener.onReadAll();

                mode.finish();

                return true;
            case R.id.action_delete:
                listener.onDelete();

                mode.finish();

                return true;
            default:
                return false;
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onDestroyActionMode(ActionMode mode) {
        activityRef.get().getWindow().setStatusBarColor(statusBarColor);

        if (listener != null) {
            listener.onClosed();
        }
    }
}
