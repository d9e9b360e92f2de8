/*
 * Single-method callback with no arguments, invoked through onReady.
 */
package listeners;

public interface ReadyListener {
    void onReady();
}
