/*
 * Callback that ChatMessageAdapter invokes on its context when an employee message's action area
 * is tapped.
 */
package app.chat2;

public interface ChatActionListener {
    void onActionRequested();
}
