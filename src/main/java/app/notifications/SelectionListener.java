/*
 * Receives SelectionActionModeCallback's three menu actions and the end of its mode.
 */
package app.notifications;

public interface SelectionListener {
    void onDelete();
    void onReadAll();
    void onSelectAll();
    void onClosed();
}
