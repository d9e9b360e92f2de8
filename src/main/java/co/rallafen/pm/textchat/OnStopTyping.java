/*
 * Callback with no arguments, which a chat holds for typing stops.
 */
package co.rallafen.pm.textchat;

public interface OnStopTyping {
    public void run();
}
