/*
 * Implemented by a host to hear taps on the accounts empty view.
 */
package app.accounts;

public interface RefreshListener {
    void onRefresh();
}
