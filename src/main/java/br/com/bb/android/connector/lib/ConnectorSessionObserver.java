/*
 * Callback contract for receiving whether a connector session is active.
 */
package br.com.bb.android.connector.lib;

public interface ConnectorSessionObserver {
   public void setSessionActive(boolean isActive);
}
