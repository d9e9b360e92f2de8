/*
 * Callback with no arguments, which a chat holds for typing starts.
 */
package co.rallafen.pm.textchat;

public interface OnStartTyping {
	public void run();
}
