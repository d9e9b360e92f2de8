/*
 * Callback with no arguments, which ChatNegotiation runs when recovery finds nothing.
 */
package co.rallafen.pm.textchat;

public interface OnNegative {
	public void run();
}
