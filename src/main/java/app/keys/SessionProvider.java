/*
 * Supplies a session ID, either a fresh one or the current one.
 */
package app.keys;

public interface SessionProvider {
    String createSessionId();
    String getSessionId();
}
