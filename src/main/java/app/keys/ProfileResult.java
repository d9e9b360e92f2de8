/*
 * Holds the status and session ID text passed to ProfileListener.
 */
package app.keys;

public class ProfileResult {
    public String message;
}
